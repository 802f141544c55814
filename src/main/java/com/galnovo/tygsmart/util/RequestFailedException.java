package com.galnovo.tygsmart.util;

/** Thrown inside a request's continuation when the server answered with a failure. */
public class RequestFailedException extends Exception {
    public RequestFailedException() {
        super("request failed");
    }
}
