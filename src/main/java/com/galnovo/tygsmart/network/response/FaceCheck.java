/*
 * Carries a Data object with three Strings, imgUrl, md5Code and featureCont, read through
 * getData() after the envelope is populated.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/faceInfo/faceCheck (payload under "data").
 */
public class FaceCheck extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String imgUrl;
        /**
         * md5Code and featureCont are stored untouched; nothing here computes or verifies a digest
         * against imgUrl.
         */
        private String md5Code;
        private String featureCont;
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getMd5Code() { return md5Code; }
        public void setMd5Code(String md5Code) { this.md5Code = md5Code; }
        public String getFeatureCont() { return featureCont; }
        public void setFeatureCont(String featureCont) { this.featureCont = featureCont; }
    }
}
