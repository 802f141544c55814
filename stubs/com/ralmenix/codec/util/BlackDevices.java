/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.util;

/** Devices whose OpenGL renders black; none here. */
public class BlackDevices {
    public static boolean isBlackOpenGLModel() {
        return false;
    }
}
