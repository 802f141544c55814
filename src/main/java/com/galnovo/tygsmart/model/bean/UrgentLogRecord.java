package com.galnovo.tygsmart.model.bean;

/** An alarm raised by one of the household's devices, as stored in the alarm log. */
public class UrgentLogRecord {

    public static class RecordContent {
        private String deviceName;
        private String info;
        private String alarmTime;

        public RecordContent(String deviceName, String info, String alarmTime) {
            this.deviceName = deviceName;
            this.info = info;
            this.alarmTime = alarmTime;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getInfo() {
            return info;
        }

        /** Milliseconds since 1970, as text. */
        public String getAlarmTime() {
            return alarmTime;
        }
    }
}
