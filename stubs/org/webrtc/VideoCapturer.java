/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
