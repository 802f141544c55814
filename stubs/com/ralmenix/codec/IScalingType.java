/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec;

import org.webrtc.RendererCommon;

public enum IScalingType {
    SCALE_ASPECT_FIT(RendererCommon.ScalingType.SCALE_ASPECT_FIT),
    SCALE_ASPECT_FILL(RendererCommon.ScalingType.SCALE_ASPECT_FILL),
    SCALE_ASPECT_BALANCED(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);

    private final RendererCommon.ScalingType value;

    IScalingType(RendererCommon.ScalingType value) {
        this.value = value;
    }

    public RendererCommon.ScalingType getValue() {
        return value;
    }
}
