package com.milavex.sdk.core;

/**
 * Declares a public interface with no members, so implementing it adds no methods to a class.
 */
public interface AdSignal {

}
