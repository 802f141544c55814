package com.milavex.sdk.core;

/**
 * 无成员的标记接口
 */
public interface AdMarker2 {
}
