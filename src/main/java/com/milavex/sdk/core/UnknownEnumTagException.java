/*
 * IllegalArgumentException that keeps an unmatched enum tag and names the enum's canonical class
 * name in its message.
 */
package com.milavex.sdk.core;

public final class UnknownEnumTagException extends IllegalArgumentException {
    public final int tag;
    
    public UnknownEnumTagException(int tag, Class enumClass) {
        super("Unknown enum tag " + tag + " for " + enumClass.getCanonicalName());
        this.tag = tag;
    }
}
