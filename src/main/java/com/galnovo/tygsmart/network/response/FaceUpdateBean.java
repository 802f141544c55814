/*
 * Wraps a Data object whose only field, uploadFilePath, is a String returned unchanged by
 * getData().getUploadFilePath() once the payload is set.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer the app parses itself (payload under "data").
 */
public class FaceUpdateBean extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String uploadFilePath;
        public String getUploadFilePath() { return uploadFilePath; }
        public void setUploadFilePath(String uploadFilePath) { this.uploadFilePath = uploadFilePath; }
    }
}
