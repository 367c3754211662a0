/*
 * Starts the quiz server from stubs as its own Java process on a free port, and makes it the HTTP
 * proxy so the app's requests reach it. Each test fills CreateAccountActivity's two fields, clicks
 * begin, and waits on the main looper for the outcome of the background request. An accepted
 * account sets the preference flags and opens home. A refused one, sent with an empty email, shows
 * the error toast, writes no preference and keeps the screen open.
 */
package com.obvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.obvoza.android.lite.R;
import com.obvoza.android.ui.CreateAccountActivity;
import com.obvoza.android.ui.HomeListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Creates accounts through the stand-in of the quiz server, started as the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    /**
     * Shared by all the tests of the class: it is started once before them and destroyed once
     * after them.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The probe socket is closed at once so that the
        // server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Runs the same Java that runs the tests, which can launch a single source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Errors are merged into the output, so the readLine below also returns if the server
        // prints an error first instead of its ready line.
        server = new ProcessBuilder(java, "stubs/QuizServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        // It says so once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // With these properties set, HttpURLConnection sends every plain http request to the
        // server, whatever host its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that later test classes in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.destroy();
    }

    /**
     * Returns right after the click, without waiting; each test waits for the outcome it expects.
     */
    private CreateAccountActivity submit(String pseudo, String email) {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_create_account_pseudo)).setText(pseudo);
        ((EditText) screen.findViewById(R.id.et_create_account_mail)).setText(email);
        screen.findViewById(R.id.bt_create_account_begin).performClick();
        return screen;
    }

    @Test
    public void anAccountIsSavedAndHomeOpens() throws InterruptedException {
        CreateAccountActivity screen = submit("Zoé", "zoe@example.org");
        // Peeking leaves the intent in the queue for getNextStartedActivity below.
        AppRunner.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(HomeListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The file and key names are written out here, so renaming them in the app breaks these
        // checks.
        SharedPreferences settings = screen.getSharedPreferences("obvoza", Context.MODE_PRIVATE);
        assertTrue(settings.getBoolean("obvoza_account_exist", false));
        assertEquals("Zoé", settings.getString("obvoza_username", null));
    }

    @Test
    public void aRefusedAccountShowsTheErrorAndSavesNothing() throws InterruptedException {
        CreateAccountActivity screen = submit("Zoé", "");
        AppRunner.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.error_creating_account), ShadowToast.getTextOfLatestToast());
        // An empty map shows that no key at all was written, not just that the account flag is
        // false.
        assertTrue(screen.getSharedPreferences("obvoza", Context.MODE_PRIVATE).getAll().isEmpty());
        // With no next activity and the screen not finishing, the user stays on the form and can
        // try again.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
