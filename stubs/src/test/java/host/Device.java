package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device stand-in: it creates the manifest's providers when the process starts. Robolectric only records the
 * activities an app starts, so this starts each recorded one with its intent as the device would (pausing the one
 * below, resuming it when the top one finishes, handing back results, bringing a running singleTask one to the top),
 * keeps the intents meant for other apps, answers runtime-permission requests as the user chooses, and lets queued
 * and background work finish.
 */
public final class Device {

    /** One started activity and, if it was started for a result, who waits for it. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final List<Entry> STACK = new ArrayList<>();
    private static Application current;
    private static final Map<Object, Boolean> ANSWERED = new IdentityHashMap<>();
    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new java.util.HashMap<>();
    /** The intents the app started for other apps' screens, oldest first. */
    public static final List<Intent> OTHER_APP_INTENTS = new ArrayList<>();
    /** Other apps on the device (by package) that take the intents started for their screens. */
    static final Map<String, java.util.function.Consumer<Intent>> OTHER_APPS = new java.util.HashMap<>();
    /** How the user answers the next runtime-permission requests. */
    private static boolean allowPermissions = true;

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity, as a tap on the app's icon does, and lets the start settle. */
    public static Activity launch() {
        routerOnThisApp();
        STACK.clear();
        SERVICES.clear();
        ANSWERED.clear();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app(), found.get(0).activityInfo.name);
        start(launcher, null, -1);
        settle();
        return top();
    }

    /**
     * A new test's Application: forget the last test's screens; ARouter (one init per process) keeps the first. The
     * process starts as on Android: each provider of the manifest is created before the first activity.
     */
    @SuppressWarnings("unchecked")
    private static void routerOnThisApp() {
        if (current != app()) {
            current = app();
            STACK.clear();
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Device.class.getClassLoader(),
                    "com.alibaba.android.arouter.launcher._ARouter"), "mContext", current);
            // Process-wide, so reset to a new process's state: no activity started yet.
            Object processLifecycle = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                    Device.class.getClassLoader(), "androidx.lifecycle.ProcessLifecycleOwner"), "get");
            ReflectionHelpers.setField(processLifecycle, "mStartedCounter", 0);
            ReflectionHelpers.setField(processLifecycle, "mResumedCounter", 0);
            ReflectionHelpers.setField(processLifecycle, "mPauseSent", true);
            ReflectionHelpers.setField(processLifecycle, "mStopSent", true);
            try {
                ProviderInfo[] providers = app().getPackageManager()
                        .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
                for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                    Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                            .create(provider);
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user's answer to the permission requests from now on. */
    public static void answerPermissions(boolean allow) {
        allowPermissions = allow;
    }

    /** The activity on top, or null when the app has closed. */
    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).controller.get();
    }

    /** True while the app's top screen is stopped (after home, until it comes back). */
    public static boolean inBackground() {
        return top() != null && ReflectionHelpers.<Boolean>getField(top(), "mStopped");
    }

    /** Starts an activity the way the system would for a tap on a link or a notification. */
    public static Activity open(Intent intent) {
        routerOnThisApp();
        start(intent, null, -1);
        settle();
        return top();
    }

    /** Presses back on the top window. */
    public static void back() {
        List<View> roots = Screen.roots();
        View focused = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity top = top();
        if (focused != null && top != null && focused != top.getWindow().getDecorView()) {
            focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                    android.view.KeyEvent.KEYCODE_BACK));
            focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
                    android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        settle();
    }

    /** Presses home: the app's top screen goes to the background. */
    public static void home() {
        find(top()).controller.pause().stop();
        settle();
    }

    /** Brings the app back from the background (its icon or the recents list). */
    public static Activity reopen() {
        find(top()).controller.restart().resume();
        settle();
        return top();
    }

    /** Waits, as the user would, while time passes and background work runs. */
    public static void waitFor(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dispatch();
        }
        settle();
    }

    /** Runs what is queued, starts what was started, answers permissions and finishes what finished, until quiet. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!dispatch()) {
                sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                if (!dispatch()) {
                    return;
                }
            }
        }
    }

    private static boolean dispatch() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            start(started.intent, top(), started.requestCode);
            changed = true;
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        for (Entry entry : new ArrayList<>(STACK)) {
            Activity activity = entry.controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !ANSWERED.containsKey(request)) {
                ANSWERED.put(request, true);
                answer(entry, request);
                changed = true;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                finish(entry);
                changed = true;
            }
        }
        return changed;
    }

    /** The system's permission dialog covers the activity while the user answers, as on a device. */
    private static void answer(Entry entry, ShadowActivity.PermissionsRequest request) {
        Activity activity = entry.controller.get();
        boolean resumed = top() == activity && !activity.isFinishing();
        if (resumed) {
            entry.controller.pause();
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allowPermissions) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (resumed) {
            entry.controller.resume();
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) { // answered here
                    OTHER_APP_INTENTS.add(intent);
                }
                return; // Nothing on this device handles it (another app's screen).
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        String name = component.getClassName();
        boolean singleTask = false;
        try {
            ActivityInfo declared = app().getPackageManager().getActivityInfo(component, 0);
            name = declared.targetActivity != null ? declared.targetActivity : name; // An alias starts its target.
            singleTask = declared.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException ignored) {
            // Not declared here.
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            OTHER_APP_INTENTS.add(intent);
            if (OTHER_APPS.containsKey(component.getPackageName())) {
                OTHER_APPS.get(component.getPackageName()).accept(intent);
            }
            return; // Another app's activity.
        }
        for (Entry entry : STACK) {
            if (singleTask && entry.controller.get().getClass() == type && !entry.controller.get().isFinishing()) {
                // A singleTask activity that runs already: those above it close, and it gets the new intent.
                for (Entry above : STACK.subList(STACK.indexOf(entry) + 1, STACK.size())) {
                    above.controller.get().finish();
                }
                entry.controller.newIntent(intent);
                return;
            }
        }
        Activity below = top();
        if (below != null) {
            STACK.get(STACK.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        STACK.add(new Entry(controller, caller, intent, requestCode));
        controller.setup();
        if (below != null && !below.isFinishing()) {
            STACK.get(STACK.indexOf(find(below))).controller.stop();
        }
    }

    /** Starts a service the app started, once; later starts reach the running one. */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = SERVICES.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                SERVICES.put(type, controller);
            }
            controller.withIntent(intent).startCommand(0, SERVICES.size());
        } catch (ClassNotFoundException | NullPointerException e) {
            // Another app's service, or an implicit intent: nothing here runs it.
        }
    }

    private static Entry find(Activity activity) {
        for (Entry entry : STACK) {
            if (entry.controller.get() == activity) {
                return entry;
            }
        }
        return null;
    }

    private static void finish(Entry entry) {
        boolean wasTop = top() == entry.controller.get();
        STACK.remove(entry);
        Activity activity = entry.controller.get();
        if (!activity.isDestroyed()) {
            if (activity.isResumed()) {
                entry.controller.pause();
            }
            entry.controller.stop().destroy();
        }
        if (entry.caller != null && entry.requestCode >= 0 && find(entry.caller) != null) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(entry.caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        Activity now = top();
        if (wasTop && now != null) {
            find(now).controller.restart().resume();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What is on screen: the windows, top last, and their texts. */
    public static final class Screen {
        private Screen() {
        }

        /** The windows that show, bottom first. */
        @SuppressWarnings("unchecked")
        public static List<View> roots() {
            try {
                Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                Object instance = global.getMethod("getInstance").invoke(null);
                Field views = global.getDeclaredField("mViews");
                views.setAccessible(true);
                List<View> all = new ArrayList<>((List<View>) views.get(instance));
                // Only the top activity's windows show: those below it, and those of closed ones, are covered; none
                // while the app is in the background.
                all.removeIf(v -> !v.isShown() || top() == null || inBackground() || owner(v) != top());
                // Bottom first: the activity's own window, then its dialogs and popups (by window type) as added.
                all.sort(Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
                return all;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The activity a window belongs to: its own window, or the one its dialog or popup was made with. */
        private static Activity owner(View root) {
            for (Entry entry : STACK) {
                if (entry.controller.get().getWindow().getDecorView() == root) {
                    return entry.controller.get();
                }
            }
            android.content.Context context = root.getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : top();
        }

        /** The texts of the visible views, window by window, bottom first. */
        public static List<String> texts() {
            List<String> texts = new ArrayList<>();
            for (View root : roots()) {
                collect(root, texts);
            }
            return texts;
        }

        static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof android.widget.TextView) {
                CharSequence text = ((android.widget.TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }

        /** The visible view whose text or id name is {@code key}, topmost window first; null if none. */
        public static View find(String key) {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), key);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private static View find(View view, String key) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view.getId() != View.NO_ID) {
                try {
                    if (view.getResources().getResourceEntryName(view.getId()).equals(key)) {
                        return view;
                    }
                } catch (RuntimeException ignored) {
                    // An id made in code has no name.
                }
            }
            if (view instanceof android.widget.TextView
                    && key.equals(String.valueOf(((android.widget.TextView) view).getText()).trim())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View found = find(group.getChildAt(i), key);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** Taps the view with that text or id name, or its nearest clickable parent; false if none is shown. */
        public static boolean tap(String key) {
            View view = find(key);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                return false;
            }
            view.performClick();
            settle();
            return true;
        }
    }
}
