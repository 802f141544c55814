/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.ice;

/** An ICE candidate line: "candidate:foundation component transport priority address port typ type ...". */
public class Candidate {
    private final String[] parts;

    public Candidate(String sdp) {
        parts = sdp.trim().split(" ");
    }

    public void setConnectionAddress(String address) {
        if (parts.length > 4) parts[4] = address;
    }

    public void setPort(int port) {
        if (parts.length > 5) parts[5] = String.valueOf(port);
    }

    public String getConnectionAddress() {
        return parts.length > 4 ? parts[4] : null;
    }

    @Override
    public String toString() {
        return String.join(" ", parts);
    }
}
