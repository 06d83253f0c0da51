package com.syvotia.config.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigExceptionHandlerTest {

    private static Dialog show(Activity activity, int code, int message) {
        assertTrue(ConfigExceptionHandler.handleError(activity, code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void timeInvalidShowsOnceAndGoesToDateSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity, 16, R.string.base_exception_time_invalid);
        // The same error while its dialog is up shows no second one.
        assertTrue(ConfigExceptionHandler.handleError(activity, 16));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.base_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ConfigExceptionHandler.handleError(activity, 13));
    }

    @Test
    public void tokenExpiredCancelsOrOpensLogin() {
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity, 110006, R.string.base_exception_token_expire);
        dialog.findViewById(R.id.base_dialog_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Dismissed, so the next expiry shows it again.
        dialog = show(activity, 110006, R.string.base_exception_token_expire);
        dialog.findViewById(R.id.base_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        // Log in opens the login screen (/user/Login).
        assertEquals("com.syvotia.main.ui.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
