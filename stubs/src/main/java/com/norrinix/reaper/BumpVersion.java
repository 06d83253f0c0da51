// Stand-in for com.norrinix.reaper.BumpVersion (norrinix "Reaper" ad loader, not served): the loader's version.
package com.norrinix.reaper;

public class BumpVersion {
    public static String value() {
        return "stand-in";
    }
}
