package com.galnovo.tygsmart.datasource.cache;

/** The family machine last unbound or bound (its id and when), kept while the app runs. */
public class DeviceBindCache {
    private static final DeviceBindCache INSTANCE = new DeviceBindCache();
    private String lastBindId;
    private long lastBindTime;

    public static DeviceBindCache getInstance() {
        return INSTANCE;
    }

    public String getLastBindId() {
        return lastBindId;
    }

    public void setLastBindId(String lastBindId) {
        this.lastBindId = lastBindId;
    }

    public long getLastBindTime() {
        return lastBindTime;
    }

    public void setLastBindTime(long lastBindTime) {
        this.lastBindTime = lastBindTime;
    }
}
