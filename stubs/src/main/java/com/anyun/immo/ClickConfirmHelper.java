// Stand-in for com.anyun.immo.ClickConfirmHelper (ad SDK helper, not served). It is handed only the
// application context, so it shows no dialog: the click counts as confirmed at once.
package com.anyun.immo;

import android.content.Context;

public class ClickConfirmHelper {
    public interface Callback {
        void onConfirm();
    }

    public static void confirm(Context context, Callback callback) {
        LogUtils.debug("ClickConfirmHelper", "confirmed");
        callback.onConfirm();
    }
}
