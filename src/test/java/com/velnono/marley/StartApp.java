/*
 * Acts as the app's host from the launcher on. Every activity the app starts is launched in turn
 * until it starts none, and the last one launched is taken as the screen on show. That screen's
 * visible texts are printed depth first, and its window is drawn into a PNG after a final layout
 * pass.
 */
package com.velnono.marley;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: starts the manifest's launcher activity (with the
 * manifest's application), prints the texts on screen and saves a screenshot to
 * target/screenshot.png. Run by the README's start command; `-Dstart.seconds=N` lets the app run
 * N seconds first (default 0).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Unlike the tests, this takes the first match without insisting on a single launcher
        // entry; no match at all makes get(0) throw.
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, entries.get(0).activityInfo.name);
        // A missing or unparsable property gives 0, and idleFor with zero runs only the tasks
        // already due.
        Duration run = Duration.ofSeconds(Long.getLong("start.seconds", 0));
        // The host's part: what the app starts, the host launches, until it starts nothing more.
        Activity shown = null;
        for (Intent next = launcher; next != null; next = shadowOf(app).getNextStartedActivity()) {
            shown = launch(next);
            shadowOf(Looper.getMainLooper()).idleFor(run);
            // Background work (DataStore, Room) answers on its own threads in real time.
            for (int i = 0; i < 50; i++) {
                // Fifty rounds advance one second of looper time (50 × 20 ms) and sleep about half
                // a second of real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        }
        // shown is never null here, because the loop body runs at least once, for the launcher
        // intent.
        View root = shown.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);

        // A last layout pass, so that what the screen changed since its last frame is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // ARGB_8888 takes 4 bytes per pixel; createBitmap throws if the window has zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If target does not exist
        // there, FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Anything not VISIBLE, whether INVISIBLE or GONE, is skipped along with all its children.
        // Buttons are TextViews, so their labels are printed too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
