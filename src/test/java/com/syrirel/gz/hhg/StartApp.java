package com.syrirel.gz.hhg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.view.login.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.model.InitializationError;
import stubs.server.ServerStandIn;

/**
 * Starts the app the way Android would (not part of the test suite: the name does not match surefire's
 * patterns): the server stand-in on 127.0.0.1 with its seed data, server.origin pointing at it, then the
 * launcher WelcomeActivity under MainApplication. Prints the view tree of what shows and, where this machine
 * has Robolectric's native graphics library, saves a screenshot.
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartApp.Runner.class)
public class StartApp {
    /** Robolectric in its native graphics mode where the library for this machine is on the class path, else its default. */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (nativeGraphics()) System.setProperty("robolectric.graphicsMode", "NATIVE");
        }

        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }
    }

    /**
     * Whether Robolectric's native runtime has a library for this system and processor: for SDK 35 its loader
     * takes native/OS/ARCH/libandroid_runtime from the android-all jar.
     */
    static boolean nativeGraphics() {
        String os = System.getProperty("os.name").toLowerCase(), arch = System.getProperty("os.arch");
        String dir = "native/" + (os.contains("linux") ? "linux" : os.contains("mac") ? "mac" : "windows") + "/"
                + (arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : arch.equals("arm64") ? "aarch64" : arch) + "/";
        return StartApp.class.getClassLoader().getResource(dir + System.mapLibraryName("android_runtime")) != null;
    }

    @Test
    public void start() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        System.setProperty("server.origin", server.origin());
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName()
                    + " against " + server.origin());
            dump(activity.getWindow().getDecorView(), "  ");
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                dump(dialog.getWindow().getDecorView(), "  ");
            }
            if (nativeGraphics()) System.out.println("Screenshot: " + screenshot(activity).getAbsolutePath());
            else System.out.println("No screenshot: Robolectric has no native graphics library for this machine.");
        } finally {
            server.stop();
        }
    }

    private static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start-app.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void dump(View v, String indent) {
        String id = v.getId() > 0 ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
