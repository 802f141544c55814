/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

public class PeerConnectionFactory {
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }
}
