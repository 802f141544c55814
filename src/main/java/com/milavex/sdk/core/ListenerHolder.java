/*
 * Abstract holder that declares an empty Listener interface with no methods.
 */
package com.milavex.sdk.core;

public abstract class ListenerHolder {

    public interface Listener {
    }

}
