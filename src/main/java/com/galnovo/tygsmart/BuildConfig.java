package com.galnovo.tygsmart;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galnovo.tygsmart";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20000;
  public static final String VERSION_NAME = "V1.3.10";
}
