package com.alvonor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README "Start the program"): the host's part. Starts the backend stand-in,
 * launches the manifest's launcher activity, lets the main looper run so the app moves on by
 * itself, taps where a user must (through the guide, a city), and for each activity reached
 * prints its name and the texts it shows and saves target/screens/n-Activity.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = run(activity, 4000);
            show(n, activity, screens);
            if (intent == null) {
                tap(activity);
                intent = run(activity, 4000);
            }
        }
    }

    /** Runs the main looper (and lets the network answer) until the activity starts another or the time is up. */
    private static Intent run(Activity activity, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What a user does on a screen that waits for them: pages through a guide, then taps its last button; picks the first city. */
    private static void tap(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        GridView grid = find(root, GridView.class);
        if (pager != null && pager.getAdapter() != null) {
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                run(activity, 500);
            }
            View button = root.findViewById(com.alvonor.main.R.id.activity_splash_enter);
            if (button != null && button.isShown()) {
                button.performClick();
            }
        } else if (grid != null && grid.getChildCount() > 0) {
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        }
    }

    private static void show(int n, Activity activity, File screens) throws Exception {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        File png = new File(screens, n + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(decor, texts);
        System.out.println("[" + n + "] " + activity.getClass().getName() + "  -> " + png.getPath() + texts);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            out.append("\n      ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
