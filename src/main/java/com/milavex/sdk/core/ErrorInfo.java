/*
 * Error record: code defaults to 0, message to empty, source unset.
 */
package com.milavex.sdk.core;

public final class ErrorInfo extends MessageBuilder{

    public Integer code = 0;
    public String message = "";
    public SdkConfig source;
}
