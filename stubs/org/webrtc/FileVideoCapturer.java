/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

import java.io.File;
import java.io.IOException;

public class FileVideoCapturer extends Camera1Enumerator.Capturer {
    public FileVideoCapturer(String fileName) throws IOException {
        if (!new File(fileName).isFile()) throw new IOException("no video file " + fileName);
    }
}
