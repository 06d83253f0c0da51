// Stand-in for com.norrinix.loader.ExtendParamSetter (norrinix "Reaper" ad loader, not served): extra values
// the loader sends with its requests.
package com.norrinix.loader;

public class ExtendParamSetter {
    static String ext1;
    static String ext2;

    public static void setExt1(String value) {
        ext1 = value;
    }

    public static void setExt2(String value) {
        ext2 = value;
    }
}
