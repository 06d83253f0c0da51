/*
 * Shows one long toast at a time, keeping the last one in a static field so that each new message
 * cancels the previous toast first.
 */
package com.syvotia.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String content) {
        try {
            // A null context or null or empty text shows nothing and leaves any earlier toast on
            // screen.
            if (context == null || TextUtils.isEmpty(content)) {
                return;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            toast.setText(content);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
