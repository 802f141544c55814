/*
 * Declares a public class with no fields or methods.
 */
package com.milavex.sdk.core;

public class AdBase {
}
