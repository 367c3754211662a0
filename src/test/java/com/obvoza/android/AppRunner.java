package com.obvoza.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoza.android.db.ObvoZaDatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helper: starts activities as the app hands them on, waits for background work and
 * reads what a screen shows.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the launcher that the manifest names, and then the screen that it opens as it finishes. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest, so the tests follow any change of launcher
        // activity.
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher must finish itself after handing on.
        assertTrue(launcher.isFinishing());
        return startNext(launcher);
    }

    /** Starts the activity that the given activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, next != null);
        return (T) start(next);
    }

    public static Activity start(Intent intent) {
        try {
            // Uses the class named in the intent's component; an intent without an explicit
            // component fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start and resume, so views and adapters are ready on return.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds of wall time before the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs callbacks posted from background threads; without it their results never reach
            // the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Lets background threads progress between checks.
            Thread.sleep(20);
        }
    }

    /** The texts (or hints) of a screen, one a line, in the order of its views. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty fields show their hint, so an untouched form still reads as it does on screen.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null)
                text.append(shown).append('\n');
        }
        // Depth first, children in index order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Drops the database manager, so that the next test copies its own database. */
    public static void closeDatabase() {
        ObvoZaDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        // The next getInstance then builds a new manager.
        ObvoZaDatabaseManager.closeInstance();
    }
}
