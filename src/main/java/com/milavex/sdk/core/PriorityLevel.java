/*
 * Two priority levels, declared LOW then NORMAL, so LOW has ordinal 0.
 */
package com.milavex.sdk.core;

public enum PriorityLevel {
    LOW,
    NORMAL
}
