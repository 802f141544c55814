/*
 * Pairs a voice address string with an integer time. Both start empty, as null and 0, until their
 * setters run.
 */
package com.galnovo.tygsmart.model.bean;

public class AddRepairVoiceUnit {

    private String voiceAdr = null;
    private int time = 0;

    public String getVoiceAdr() {
        return voiceAdr;
    }

    public void setVoiceAdr(String voiceAdr) {
        this.voiceAdr = voiceAdr;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
