package com.galnovo.tygsmart.uums.response;

/** The phone do-not-disturb period: start and end as millisecond strings (empty when unset). */
public class SetNoDisturbResponse extends ResponseJson {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
