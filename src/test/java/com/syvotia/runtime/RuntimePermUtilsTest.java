package com.syvotia.runtime;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syvotia.base.R;
import com.tbruyelle.rxpermissions2.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermUtilsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    private void collect(Permission permission) {
        answers.add(permission.name + "=" + permission.granted);
    }

    /** The user answers the request on screen. */
    private void answer(boolean allow) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void requestRuntimePermHandsTheAnswerToItsCallback() {
        RuntimePermUtils.requestRuntimePerm(activity, Arrays.asList(READ_PHONE_STATE), 1000, this::collect);
        answer(false);
        assertEquals(Arrays.asList(READ_PHONE_STATE + "=false"), answers);
    }

    @Test
    public void explanationDialogFirstAndClosingHoldsPassiveRequestsFor48Hours() {
        List<String> location = Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        assertTrue(RuntimePermUtils.requestPermissions(activity, location, 1, false, this::collect));
        ShadowLooper.idleMainLooper();
        RuntPermPreDlg dialog = (RuntPermPreDlg) ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        // Fine and coarse location make one row, described by the product's permission info.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, activity.getString(R.string.runtime_perm_location_title)));
        assertTrue(shown.contains("搜寻附近的可用WiFi网络"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.runtime_permi_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RuntimePermUtils.requestPermissions(activity, location, 1, false, this::collect));
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // Asked by the user, the dialog shows despite the hold; its OK makes the request.
        assertTrue(RuntimePermUtils.requestPermissions(activity, location, 1, true, this::collect));
        ShadowLooper.idleMainLooper();
        RuntPermPreDlg again = (RuntPermPreDlg) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.runtime_pre_ok).performClick();
        answer(true);
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION + "=true", ACCESS_COARSE_LOCATION + "=true"), answers);
    }

    @Test
    public void passiveRequestShowsAgainAfter48Hours() {
        activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE).edit()
                .putLong("ACCESS_FINE_LOCATION-", System.currentTimeMillis() - 49L * 60 * 60 * 1000).commit();
        assertTrue(RuntimePermUtils.requestPermissions(activity, Arrays.asList(ACCESS_FINE_LOCATION), 1, false, null));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RuntPermPreDlg);
    }
}
