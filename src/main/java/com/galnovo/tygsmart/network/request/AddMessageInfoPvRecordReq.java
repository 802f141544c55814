/*
 * Carries a batch of message pv records. Each record pairs a message id with a type that is meant
 * to be TYPE_LIST or TYPE_PV.
 */
package com.galnovo.tygsmart.network.request;

import java.util.List;

/**
 * 添加消息的pv记录
 */

public class AddMessageInfoPvRecordReq {

    /**
     * Null until setList is called.
     */
    private List<AddMessageInfoPvRecordReqBean> list;

    public List<AddMessageInfoPvRecordReqBean> getList() {
        return list;
    }

    public void setList(List<AddMessageInfoPvRecordReqBean> list) {
        this.list = list;
    }

    public static class AddMessageInfoPvRecordReqBean {

        /**
         * 用户点击消息列表
         */
        public static final int TYPE_LIST = 1;

        /**
         * 用于记录消息被查看
         */
        public static final int TYPE_PV = 2;
        private String messageInfoId;
        /**
         * Stays 0 if setType is never called, and 0 is neither TYPE_LIST nor TYPE_PV.
         */
        private int type;

        public String getMessageInfoId() {
            return messageInfoId;
        }

        public void setMessageInfoId(String messageInfoId) {
            this.messageInfoId = messageInfoId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
