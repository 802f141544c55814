/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec;

public interface WebrtcListener {
    void onIceConnected();

    void onDtmf(String dtmf);
}
