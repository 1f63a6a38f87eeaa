/*
 * Takes a screenshot of the app's start screen as it first appears. It asks the package manager
 * for this package's launcher activities, builds the first one, and follows each activity that
 * finishes at once to the activity it started. It stops at the first activity that stays open,
 * runs pending main-looper work, and lays the root view out by hand if no window gave it a size.
 * The view is then drawn into a bitmap, which is written as a PNG to the path in the
 * screenshot.out property, or to target/screenshot.png when that property is unset.
 */
package com.melmebex.tools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import signin.SignIn;

/**
 * Not a unit test (surefire's default includes do not match the name): run by {@link ScreenshotMain}.
 * Starts the manifest's launcher activity under Robolectric and writes its root view as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LauncherScreenshot {

    @Test
    public void launchAndSave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignIn.signIn(context); // the sign-in stand-in: the user of the stand-in server
        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // setPackage limits the query to this app. If the manifest declares more than one
        // launcher, the first match is used.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        assertTrue("no launcher activity in the manifest", !found.isEmpty());
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        main.setClassName(context, name);

        // setup() takes the activity through create, start, resume and becoming visible, so its
        // first screen is built before any check.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        // a launcher that finishes at once (a splash) hands on to the screen it started
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // The chain continues only while the current activity is finishing and has started another
        // one. A splash that stays open ends the chain and is itself captured.
        while (controller.get().isFinishing() && next != null) {
            name = next.getComponent().getClassName();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(name);
            controller = Robolectric.buildActivity(nextClass, next).setup();
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        try {
            // Lets work posted during setup, such as view updates, finish before the view is
            // measured and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView().getRootView();
            int w = root.getWidth();
            int h = root.getHeight();
            boolean laidOut = w > 0 && h > 0;
            if (!laidOut) { // not laid out by a window: lay it out at the display size
                w = context.getResources().getDisplayMetrics().widthPixels;
                h = context.getResources().getDisplayMetrics().heightPixels;
                // EXACTLY specs force the display size. With the configured w411dp-h731dp at xhdpi
                // (density 2.0), that gives 822 × 1462 pixels.
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot.out", "target/screenshot.png"));
            File dir = out.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality of 100 is ignored. A false return means encoding
                // failed.
                assertTrue("PNG encode failed", bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            assertNotNull(out);
            System.out.println("screenshot of " + name + " (" + w + "x" + h
                    + (laidOut ? ", laid out by Robolectric" : ", laid out by hand") + ") -> " + out.getAbsolutePath());
        } finally {
            // Closing in finally tears the activity down even when an assertion above fails.
            controller.close();
        }
    }
}
