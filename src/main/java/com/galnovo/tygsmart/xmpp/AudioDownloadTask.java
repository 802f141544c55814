/*
 * An AsyncTask that downloads the first URL it is given into a new temporary .amr file in the
 * background. On the main thread it keeps the file, or null on any I/O failure, and then, if a
 * listener is set, hands it a Smack Message whose body is the unit's file URL. Callers read the
 * file through getFile() from inside the callback.
 */
package com.galnovo.tygsmart.xmpp;

import android.os.AsyncTask;

import com.galnovo.tygsmart.model.bean.FileListUnit;

import org.jivesoftware.smack.packet.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a voice note to a temporary file; the listener then gets the file (null if the download failed) and a message carrying its URL. */
public class AudioDownloadTask extends AsyncTask<String, Void, File> {

    public interface DownloadListener2 {
        void onDownloaded(AudioDownloadTask task, Message message);
    }

    private final FileListUnit unit;
    private DownloadListener2 listener;
    private File file;

    /**
     * unit supplies only the URL that becomes the callback message's body; the download itself
     * reads urls[0] from execute().
     */
    public AudioDownloadTask(FileListUnit unit) {
        this.unit = unit;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public File getFile() {
        return file;
    }

    /**
     * Any IOException, while creating the file, connecting or copying, makes the result null
     * instead of failing the task.
     */
    @Override
    protected File doInBackground(String... urls) {
        try {
            File target = File.createTempFile("voice", ".amr");
            try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // Copies in blocks of up to 8192 bytes and stops on the first read that returns 0
                // or less.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        // The file is set before the listener runs, so getFile() from inside onDownloaded already
        // returns this download's result.
        file = result;
        if (listener != null) {
            Message message = new Message();
            message.setBody(unit.getFileUrl());
            listener.onDownloaded(this, message);
        }
    }
}
