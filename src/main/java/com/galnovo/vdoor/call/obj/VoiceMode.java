package com.galnovo.vdoor.call.obj;

/** Where a call's sound goes. */
public enum VoiceMode {
    EAR_PHONE(0), HANDS_FREE(1);

    private final int mode;

    VoiceMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
