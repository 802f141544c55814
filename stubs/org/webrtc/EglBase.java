/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
