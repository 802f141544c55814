/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.sdp;

public class SdpException extends Exception {
    public SdpException(String message) {
        super(message);
    }
}
