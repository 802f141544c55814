/*
 * Declares an abstract task base that adds no members to ListenerHolder.
 */
package com.milavex.sdk.core;

public abstract class AbstractBaseTask extends ListenerHolder { }
