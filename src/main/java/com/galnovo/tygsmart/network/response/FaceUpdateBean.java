package com.galnovo.tygsmart.network.response;

/**
 * Answer: FaceUpdateBean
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
