package host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: creates the Application from the manifest (Robolectric does), launches the launcher activity and from
 * then on acts as the device. The user's steps come in the system property {@code steps}, separated by ';':
 * {@code tap:<text or id name>}, {@code type:<id name>=<text>}, {@code back}, {@code home}, {@code reopen} (back from
 * the background), {@code relaunch} (the launcher icon once the app has closed), {@code open:<uri or activity class
 * name>} (as a link or a notification opens it), {@code allow}, {@code deny} (the answer to the next permission
 * requests), {@code wait:<seconds>}. After each step it prints the top activity, the texts on screen, the toasts shown
 * and the intents started for other apps since the last step, and saves a screenshot under target/. The app's code
 * reads the device's clock, as on a device. The device (networks around it, its connection, installed apps) comes
 * from stubs/device.json. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceWifi.class, instrumentedPackages = {"com.syvotia", "com.dalrira"})
public class StartRunner {
    private static int toastsShown;

    @Test
    public void start() throws Exception {
        StubServer.start();
        DeviceWifi.install(Device.app());
        if (StubServer.readData("device.json").contains("\"" + DeviceWeChat.PACKAGE + "\"")) {
            DeviceWeChat.install(Device.app());
        }
        String steps = System.getProperty("steps", "");
        int n = 0;
        report(n++, "launch", Device.launch() != null);
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            boolean done = true;
            switch (verb) {
                case "tap":
                    done = Device.Screen.tap(arg);
                    break;
                case "type":
                    View field = Device.Screen.find(arg.substring(0, arg.indexOf('=')));
                    done = field instanceof EditText;
                    if (done) {
                        ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
                        Device.settle();
                    }
                    break;
                case "back":
                    Device.back();
                    break;
                case "home":
                case "reopen":
                    done = Device.top() != null;
                    if (done && verb.equals("home")) {
                        Device.home();
                    } else if (done) {
                        Device.reopen();
                    }
                    break;
                case "relaunch":
                    done = Device.top() == null;
                    if (done) {
                        Device.launch();
                    }
                    break;
                case "open":
                    Device.open((arg.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(arg))
                            : new Intent().setClassName(Device.app(), arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case "allow":
                case "deny":
                    Device.answerPermissions(verb.equals("allow"));
                    Device.settle();
                    break;
                case "wait":
                    Device.waitFor(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                    break;
                default:
                    done = false;
            }
            report(n++, step, done);
        }
    }

    private static void report(int n, String step, boolean done) throws IOException {
        System.out.println("== step " + n + ": " + step + (done ? "" : "  (not done: nothing matched)"));
        System.out.println("   top: " + (Device.top() == null ? "(app closed)" : Device.top().getClass().getName()
                + (Device.inBackground() ? " (in the background)" : "")));
        System.out.println("   texts: " + Device.Screen.texts());
        List<Toast> toasts = Shadows.shadowOf(Device.app()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            List<String> texts = new ArrayList<>();
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text != null) {
                texts.add(text);
            } else if (toast.getView() != null) {
                Device.Screen.collect(toast.getView(), texts);
            }
            System.out.println("   toast: " + String.join(" ", texts));
        }
        for (Intent intent : Device.OTHER_APP_INTENTS) {
            System.out.println("   other app: action=" + intent.getAction() + " data=" + intent.getData() + " type="
                    + intent.getType() + (intent.getComponent() == null ? "" : " component="
                    + intent.getComponent().flattenToShortString()));
        }
        Device.OTHER_APP_INTENTS.clear();
        File file = new File("target", "start-" + n + ".png");
        List<View> roots = Device.Screen.roots();
        if (roots.isEmpty()) {
            file.delete();
            System.out.println("   screenshot: none, nothing shows");
            return;
        }
        // The screen, with each window that shows laid out at its size where its gravity puts it, bottom first.
        DisplayMetrics display = Device.app().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            root.measure(spec(params.width, display.widthPixels), spec(params.height, display.heightPixels));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            Rect frame = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, root.getWidth(),
                    root.getHeight(), new Rect(0, 0, display.widthPixels, display.heightPixels), params.x, params.y,
                    frame);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    /** How a window is measured: to the screen, up to the screen, or at its own size. */
    private static int spec(int size, int screen) {
        if (size == WindowManager.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        return size == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(screen,
                View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
