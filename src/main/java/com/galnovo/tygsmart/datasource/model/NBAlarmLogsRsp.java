/*
 * ResponseJson extended with a list of alarm entries, each holding a terminal name, an info text
 * and an alarm time string.
 */
package com.galnovo.tygsmart.datasource.model;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class NBAlarmLogsRsp extends ResponseJson {
    /**
     * info : 客厅
     */
    private List<NBAlarmLogs> list = null;

    public List<NBAlarmLogs> getList() {
        return list;
    }

    public void setList(List<NBAlarmLogs> list) {
        this.list = list;
    }

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    public static class NBAlarmLogs {
        String terminalName;
        String info;
        String alarmTime;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }
    }

}
