package com.cynovio.game.runtimebase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.cynovio.game.runtimebase";
  public static final String LIBRARY_PACKAGE_NAME = "com.cynovio.game.runtimebase";
  public static final String BUILD_TYPE = "debug";
  // Fields from default config.
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
