/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package com.galnovo.tygsmart.uums.response;

public class ResponseException extends Exception{
    public ResponseException(String detailMessage) {
        super(detailMessage);
    }
}
