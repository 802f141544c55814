package com.galnovo.tygsmart.util;

import java.util.List;

/** The upload server's answer for pictures: each picture's original and thumbnail address. */
public class ImagesUploadResult {
    private List<ImageUpload> list;

    public List<ImageUpload> getList() {
        return list;
    }

    public static class ImageUpload {
        private String o_path, t_path;

        public String getO_path() {
            return o_path;
        }

        public String getT_path() {
            return t_path;
        }
    }
}
