package com.obvoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obvoza.android.lite.R;
import com.obvoza.android.ui.CreateAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from the launcher that the manifest names, then prints what
 * the screen it opens shows. Given -Dpseudo=... -Demail=..., it also creates the account and
 * prints the screen that follows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Activity screen = AppRunner.launch();
        print(screen);

        String pseudo = System.getProperty("pseudo"), email = System.getProperty("email");
        // The account is created only when the launcher opened account creation and both
        // properties are set. Otherwise only the first screen is printed.
        if (screen instanceof CreateAccountActivity && pseudo != null && email != null) {
            ((EditText) screen.findViewById(R.id.et_create_account_pseudo)).setText(pseudo);
            ((EditText) screen.findViewById(R.id.et_create_account_mail)).setText(email);
            screen.findViewById(R.id.bt_create_account_begin).performClick();
            // The click ends in either a next screen or a toast, so a refused account also ends
            // the wait.
            AppRunner.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
                    || ShadowToast.getLatestToast() != null);
            // No started screen means the toast ended the wait, and its text gives the reason.
            if (shadowOf(screen).peekNextStartedActivity() == null)
                System.out.println("No account created: " + ShadowToast.getTextOfLatestToast());
            else
                print(AppRunner.startNext(screen));
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        // Prints the text of the whole window, not only the content view.
        System.out.print(AppRunner.screenText(screen.getWindow().getDecorView()));
    }
}
