// Stand-in for com.anyun.immo.CheckUtils (ad SDK helper, not served).
package com.anyun.immo;

public class CheckUtils {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
