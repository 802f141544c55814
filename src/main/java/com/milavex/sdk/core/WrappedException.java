/*
 * Wraps any Throwable by passing it to BaseSdkException's constructor.
 */
package com.milavex.sdk.core;

public class WrappedException extends BaseSdkException {
  public WrappedException(Throwable throwable) {
    super(throwable);
  }
}
