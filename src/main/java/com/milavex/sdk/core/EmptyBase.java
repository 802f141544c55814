package com.milavex.sdk.core;

abstract class EmptyBase {
    // Empty base class
}
