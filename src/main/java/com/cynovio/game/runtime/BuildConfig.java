package com.cynovio.game.runtime;

public final class BuildConfig {
  /**
   * library packageName
   */
  public static final String LIBRARY_PACKAGE_NAME = "com.cynovio.game.runtime";
  
  /**
   * APPLICATION_ID
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.cynovio.game.runtime";
  
  /**
   * runtime flavor name
   */
  public static final String FLAVOR         = "normal";
  
  /**
   * BUILD_TYPE
   */
  public static final String BUILD_TYPE     = "debug";
  
  /**
   * versionCode
   */
  public static final int    VERSION_CODE   = 1;
  
  /**
   * versionName
   */
  public static final String VERSION_NAME   = "1.0";
  
  /**
   * is DEBUG mode, recommend you use BuildConfig.DEBUG to judge
   */
  public static final boolean DEBUG         = Boolean.parseBoolean("true");
  
  /**
   * runtime variant name
   */
  public static final String VARIANT = "normal";
}
