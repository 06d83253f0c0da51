package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: creates the Application from the manifest (Robolectric does), launches the launcher activity and from
 * then on acts as the device. The user's steps come in the system property {@code steps}, separated by ';':
 * {@code tap:<text or id name>}, {@code type:<id name>=<text>}, {@code back}, {@code allow}, {@code deny} (the
 * answer to the next permission requests), {@code wait:<seconds>}. After each step it prints the top activity and
 * the texts on screen, and saves a screenshot under target/. The device (networks around it, its connection,
 * installed apps) comes from stubs/device.json. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceWifi.class)
public class StartRunner {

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
        System.out.println("   top: " + (Device.top() == null ? "(app closed)" : Device.top().getClass().getName()));
        System.out.println("   texts: " + Device.Screen.texts());
        List<View> roots = Device.Screen.roots();
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", "start-" + n + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }
}
