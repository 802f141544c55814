/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    public static class I420Frame {
        public final int width, height;

        public I420Frame(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static void renderFrameDone(I420Frame frame) {
    }
}
