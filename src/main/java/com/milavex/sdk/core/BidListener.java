/*
 * Bid callback type that adds nothing to the error callback it inherits.
 */
package com.milavex.sdk.core;

public interface BidListener extends ResponseHandler.ErrorListener {
}
