package com.galnovo.tygsmart.util;

import java.util.List;

/** The upload server's answer for other files (voice): each file's address. */
public class FilesUploadResult {
    private List<FilesUpload> list;

    public List<FilesUpload> getList() {
        return list;
    }

    public static class FilesUpload {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
