/*
 * Build constants for the wifi module: a non-debug release build with no flavor, version code -1
 * and an empty version name.
 */
package com.syvotia.module.wifi;

public final class ModuleBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.syvotia.module.wifi";

  @Deprecated public static final String APPLICATION_ID_DEPRECATED = "com.syvotia.module.wifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
