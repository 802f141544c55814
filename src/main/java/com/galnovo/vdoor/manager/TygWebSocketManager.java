/*
 * Wraps one WebSocket client and forwards its open, message, close and error events to a
 * WebScoketCallBack. run creates the client and blocks until the connection attempt ends.
 * sendMessage stores a type label that is attached to every later incoming message, and it sends
 * only while the socket is open. closeConnect closes the client and drops it, so sends are skipped
 * until run is called again.
 */
package com.galnovo.vdoor.manager;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 自定义websocket
 */

public class TygWebSocketManager {

    public interface WebScoketCallBack {

        //打开
        public void onOpen(boolean flag);
        /**
         * type is null until the first sendMessage call.
         */
        public void getMessage(String type, String message);

        //断开连接
        public void connectClosed(int code, String reason);

        //连接错误
        void connectFailure();
    }

    private WebScoketCallBack callBack;
    private WebSocketClient client;
    private String type;

    public TygWebSocketManager(WebScoketCallBack callBack) {
        this.callBack = callBack;
    }

    public void run(String url) {
        URI uri = URI.create(url);
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                callBack.onOpen(true);
            }

            @Override
            public void onMessage(String message) {
                // type为最近一次sendMessage时设置的值
                callBack.getMessage(type, message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                callBack.connectClosed(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                callBack.connectFailure();
            }
        };

        try {
            // Blocks the calling thread until the handshake succeeds or fails; an interrupt is
            // printed and run returns.
            client.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String type, String message) {
        this.type = type;
        // The type is updated even when the socket is closed and the message is dropped.
        if (client != null && client.isOpen()) {
            client.send(message);
        }
    }

    public void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if close throws, so the old client is never reused.
            client = null;
        }
    }

}
