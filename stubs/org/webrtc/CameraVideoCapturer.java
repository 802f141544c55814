/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }

    void switchCamera(Object switchEventsHandler);
}
