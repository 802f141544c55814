package com.galnovo.tygsmart.service;

/** XMPPService reports its connection state (-1 disconnected, 0 connected, 1 connecting) to the screen bound to it. */
public interface ConnectionListener {

    void onConnectionStatusChanged(int status, String errorMsg);
}
