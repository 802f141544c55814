/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec;

/** The media of a call as negotiated over SIP. Directions: 0 none, 1 send, 2 receive, 3 both. */
public class MediaParameter {
    public int audio_payload;
    public int audio_direct;
    public int audio_local_port;
    public String audio_remote_ip;
    public int audio_remote_port;
    public int video_payload;
    public int video_direct;
    public int video_width;
    public int video_height;
    public int video_frameRate;
    public int video_bitRate;
    public int video_local_port;
    public String video_remote_ip;
    public int video_remote_port;
    public int band_width;
    public int dtmf_inband;
    public int dtmf_payload;
}
