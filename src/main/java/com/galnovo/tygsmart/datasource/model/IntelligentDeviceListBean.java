/*
 * Wraps a list of devices, each with a creation time, a big type and a sub type, a name and a
 * serial, all kept as strings.
 */
package com.galnovo.tygsmart.datasource.model;

import java.io.Serializable;
import java.util.List;

public class IntelligentDeviceListBean {

    /**
     * Null until set, so getList returns null for a bean that was never filled.
     */
    private List<IntelligentDevice> list;

    public List<IntelligentDevice> getList() {
        return list;
    }

    public void setList(List<IntelligentDevice> list) {
        this.list = list;
    }

    /** One device; static, so it travels as a Serializable extra on its own. */
    public static class IntelligentDevice implements Serializable {
        private String createTime;
        private String terminalBigType;
        private String terminalSubType;
        private String terminalName;
        /**
         * Every field of IntelligentDevice is a String, so Java serialization of the nested class
         * needs nothing more.
         */
        private String terminalSerial;

        public String getTerminalBigType() {
            return terminalBigType;
        }

        public void setTerminalBigType(String terminalBigType) {
            this.terminalBigType = terminalBigType;
        }

        public String getTerminalSubType() {
            return terminalSubType;
        }

        public void setTerminalSubType(String terminalSubType) {
            this.terminalSubType = terminalSubType;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getTerminalSerial() {
            return terminalSerial;
        }

        public void setTerminalSerial(String terminalSerial) {
            this.terminalSerial = terminalSerial;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
