/*
 * Holds compile-time constants for this library module's build: a release build with debugging
 * off, no flavor, version code -1 and an empty version name.
 */
package com.syvotia.lib.base;

public final class BaseBuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.syvotia.lib.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.lib.base";
}
