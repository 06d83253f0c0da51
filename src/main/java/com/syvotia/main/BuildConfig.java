package com.syvotia.main;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.syvotia.main";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 223;
  public static final String VERSION_NAME = "2.2.3";
  public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.main";
}
