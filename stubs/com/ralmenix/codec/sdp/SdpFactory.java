/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.sdp;

/** Reads an SDP and turns our own offer into the far end's answer (directions seen from there). */
public class SdpFactory {
    public static SDP parse(String text) throws SdpException {
        if (text == null || !text.startsWith("v=")) throw new SdpException("not an SDP");
        SDP sdp = new SDP();
        for (String l : text.split("\r?\n")) {
            if (!l.isEmpty()) sdp.lines.add(l);
        }
        return sdp;
    }

    public static void computeDirection(SDP sdp) {
        for (int i = 0; i < sdp.lines.size(); i++) {
            String l = sdp.lines.get(i);
            if (l.equals("a=sendonly")) sdp.lines.set(i, "a=recvonly");
            else if (l.equals("a=recvonly")) sdp.lines.set(i, "a=sendonly");
        }
    }
}
