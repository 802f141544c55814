package com.milavex.sdk.core;

/**
 * Declares a package-private abstract class with no members of its own.
 */
abstract class AdBaseHelper {

}
