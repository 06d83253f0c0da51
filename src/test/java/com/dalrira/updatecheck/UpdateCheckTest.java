package com.dalrira.updatecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrira.updatecheck.api.UpdateChecker;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.dalrira.updatecheck.component.UpdateCheckService;
import com.dalrira.updatecheck.component.weight.CircularProgressDrawable;
import com.dalrira.updatecheck.component.weight.QkProgressView;
import com.dalrira.updatecheck.report.ReportManager;
import com.dalrira.updatecheck.util.UpdateCheckCache;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.StubServer;
import host.UpdateEndpoints;

/** The update check against the update server stand-in, from registration to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> params = new CopyOnWriteArrayList<>();
    private Application app;
    private JSONObject task;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        task = new JSONObject(StubServer.readData("update/update.json")).getJSONObject("task");
        MMKV.initialize(app);
        // The module's singletons outlive a test; each test starts from a fresh process state.
        setStatic(UpdateCheckController.class, "INSTANCE", newInstance(UpdateCheckController.class));
        setStatic(UpdateCheckCache.class, "INSTANCE", null);
        ReportManager.instance = null;
        UpdateChecker.setReportListener((context, eventId, map) -> {
            params.add(map);
            events.add(eventId);
        });
    }

    @Test
    public void registerChecksWhenDueCachesTheAnswerAndArmsTheNextCheck() {
        register();
        assertTrue(UpdateCheckCache.getInstance().getString("uif").contains("\"vn\":\"1.0.2\""));
        long next = UpdateCheckCache.getInstance().getLong("nrt");
        assertTrue(next > System.currentTimeMillis() + 5 * 3600 * 1000L);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertEquals(next, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(app.getPackageName() + ".updatecheck.request",
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void eventsReachTheHostListenerWithTheCommonKeys() {
        register();
        await(() -> events.contains("osuapup_check"));
        assertEquals("osuapup_reg", events.get(0));
        Map<String, String> check = params.get(events.indexOf("osuapup_check"));
        assertEquals("4", check.get("osuupmod_v"));
        assertEquals("1.0.1", check.get("osuupmod_apv"));
        assertEquals("key", check.get("osuupmod_key"));
        assertEquals("ch", check.get("osuupmod_ch2"));
        assertEquals("1", check.get("osuupmod_at"));
        assertEquals("1", check.get("osuupmod_new"));
        assertEquals("1.0.2", check.get("osuupmod_newv"));
        assertEquals("1001", check.get("osuupmod_msi"));
    }

    @Test
    public void userCheckShowsSpinnerThenVersionSizeAndChanges() throws Exception {
        register();
        UpdateCheckActivity activity;
        // Holding the controller's monitor keeps the check's worker waiting, so the spinner is seen.
        synchronized (UpdateCheckController.getInstance()) {
            activity = openUserCheck().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_checking).getVisibility());
            View spinner = activity.findViewById(R.id.progressview);
            spinner.layout(0, 0, 100, 100);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            spinner.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        }
        await(() -> activity.findViewById(R.id.rl_update_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ic_checking).getVisibility());
        assertEquals("Version: 1.0.2", text(activity, R.id.tv_version));
        assertTrue(text(activity, R.id.tv_size).startsWith("Size: 12"));
        assertEquals("What's new:\nFaster Wi-Fi scan\nSafety check covers more networks\nFixes and improvements",
                text(activity, R.id.tv_detail));
    }

    @Test
    public void userCheckSaysAlreadyNewestWhenTheServerHasNothingNewer() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        register();
        UpdateCheckActivity activity = openUserCheck().get();
        await(activity::isFinishing);
        assertEquals("Already the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCheckWithoutNetworkShowsTheNetworkError() {
        register();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UpdateCheckActivity activity = openUserCheck().get();
        assertTrue(activity.isFinishing());
        assertEquals("Network unavailable, please check your connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateResumesTheDownloadWithProgressChecksMd5AndOpensTheInstaller() throws Exception {
        byte[] apk = Files.readAllBytes(new File(StubServer.dataDir(), "update/fastwifi-1.0.2.apk").toPath());
        File file = clickUpdate(java.util.Arrays.copyOf(apk, 5000));
        // The dialog has closed and the app is in the background: the installer starts from the service.
        // The download is reported first; then the worker starts the service.
        Intent[] started = new Intent[1];
        await(() -> events.contains("osuapup_dow") && (started[0] = shadowOf(app).getNextStartedService()) != null);
        Intent start = started[0];
        assertEquals(app.getPackageName() + ".updatecheck.start.installer", start.getAction());
        UpdateCheckService service = Robolectric.buildService(UpdateCheckService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("content://" + app.getPackageName() + ".fileprovider/updatecheck/" + file.getName(),
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        assertEquals("osuapup_dow", events.get(events.size() - 1));
        assertEquals("1", params.get(events.size() - 1).get("osuupmod_dow"));
    }

    @Test
    public void aDownloadThatFailsItsMd5IsDroppedWithCode9() throws Exception {
        // A mirror that serves damaged bytes: every try fails its MD5.
        StubServer.route("update.dalrira.example", "/download/*", request -> request.send(200, "application/octet-stream", new byte[12329]));
        File file;
        try {
            file = clickUpdate(new byte[0]);
            await(() -> events.contains("osuapup_dow"));
        } finally {
            UpdateEndpoints.install();
        }
        assertEquals("9", params.get(events.indexOf("osuapup_dow")).get("osuupmod_dowec"));
        assertFalse(file.exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aStatusQueryWithoutAnswerKeepsTheStartedDownloadAndFinishesIt() throws Exception {
        byte[] apk = Files.readAllBytes(new File(StubServer.dataDir(), "update/fastwifi-1.0.2.apk").toPath());
        // The status server drops the connection, as one out of reach does.
        StubServer.route("update.dalrira.example", "/mauapi/qs", request -> {
            throw new IOException("no answer");
        });
        File file;
        try {
            file = clickUpdate(java.util.Arrays.copyOf(apk, 5000));
            await(() -> events.contains("osuapup_dow"));
        } finally {
            UpdateEndpoints.install();
        }
        assertEquals("1", params.get(events.indexOf("osuapup_dow")).get("osuupmod_dow"));
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void locationUpdatesAskedByTheCheckEndWhenNoFixComes() {
        // Location on and allowed, with no fix known yet.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        register();
        await(() -> !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void progressViewsWorkInLinearModeAndStopTheRingWhereItRan() {
        QkProgressView bar = new QkProgressView(app);
        bar.layout(0, 0, 100, 4);
        bar.setType(0);
        bar.setMax(200);
        bar.setProgress(50);
        assertEquals(50f, bar.getProgress(), 0f);

        // The checking spinner as the dialog sets it up, here taller than wide.
        QkProgressView spinner = new QkProgressView(app);
        spinner.setType(1);
        spinner.setStrokeSize(0x11100);
        spinner.layout(0, 0, 40, 100);
        List<RectF> arcs = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(new RectF(oval));
            }
        };
        spinner.startAnimating();
        spinner.draw(canvas);
        spinner.stopAnimating();
        spinner.draw(canvas);
        assertEquals(arcs.get(0), arcs.get(1));
    }

    /** Opens the dialog on a user check, writes the start of an earlier download, taps Update. */
    private File clickUpdate(byte[] part) throws Exception {
        register();
        ActivityController<UpdateCheckActivity> controller = openUserCheck();
        UpdateCheckActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.rl_update_info).getVisibility() == View.VISIBLE);
        File file = new File(app.getFilesDir(), "updatecheck/" + task.getLong("id") + "-" + task.getString("fm"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(part);
        }
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals("Updating in the background…", ShadowToast.getTextOfLatestToast());
        ProgressBar bar = activity.findViewById(R.id.web_load_progressbar);
        await(() -> bar.getProgress() == 100 || events.contains("osuapup_dow"));
        return file;
    }

    private void register() {
        UpdateChecker.init(app, "appid", "key", "ch", "");
        await(() -> UpdateCheckCache.getInstance().getLong("nrt") > 0);
    }

    private ActivityController<UpdateCheckActivity> openUserCheck() {
        com.dalrira.updatecheck.core.UpdateChecker.checkUpdate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(UpdateCheckActivity.class, intent).setup();
    }

    private Intent awaitStarted(String action) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(UpdateCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
