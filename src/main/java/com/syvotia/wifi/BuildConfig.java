package com.syvotia.wifi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.wifi";
  public static final String BUILD_TYPE = "debug";
  @Deprecated
  public static final String APPLICATION_ID = "com.syvotia.wifi";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "1.1.115";
}
