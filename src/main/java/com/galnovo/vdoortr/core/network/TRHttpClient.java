/*
 * Sends one XML body by HTTP POST on a new thread and hands the answer text or the failure to an
 * IConnectRequestCallback on that same thread. connect turns a request model into XML and posts it
 * to VdoorTRKit's server URL; post takes any URL. disConnect closes the connection in progress and
 * stops any later callback.
 */
package com.galnovo.vdoortr.core.network;

import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.interfaces.IConnectRequestCallback;
import com.galnovo.vdoortr.utils.TRLog;
import com.galnovo.vdoortr.utils.XmlTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts one XML request to the talkback platform on its own thread; the answer's XML goes to the callback. */
public class TRHttpClient {
    private static final String TAG = "TRHttpClient";
    /**
     * Latest connection opened by send, kept so that disConnect on another thread can close it.
     */
    private volatile HttpURLConnection connection;
    /**
     * Once true it stays true, so the client never calls back again after disConnect; a stopped
     * client is not reused.
     */
    private volatile boolean disconnected;

    public void connect(Object request, IConnectRequestCallback callback) {
        post(VdoorTRKit.getServerURL(), XmlTools.modelToXml(request), callback);
    }

    public void post(final String url, final String xml, final IConnectRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = send(url, xml);
                } catch (Exception e) {
                    TRLog.e(TAG, "request failed: " + e);
                    // Both outcomes are skipped after disConnect, so a stopped caller gets
                    // neither. String.valueOf turns a missing exception message into the text
                    // null.
                    if (!disconnected) callback.onFailed(String.valueOf(e.getMessage()), e);
                    return;
                }
                if (!disconnected) callback.onSuccess(answer);
            }
        }, "TRHttpClient").start();
    }

    private String send(String url, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        try {
            // Allows 15 seconds to connect and 30 seconds between reads; past that, the exception
            // reaches onFailed.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes an IOException, so a 500 reaches onFailed with the
            // message HTTP 500.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so each request releases its own connection.
            c.disconnect();
        }
    }

    public void disConnect() {
        disconnected = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }
}
