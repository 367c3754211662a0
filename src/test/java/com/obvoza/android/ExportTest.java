/*
 * Drives the export entry of home's options menu and compares the exported copy, byte for byte,
 * with the app's database file. It also expects a failure toast when no database exists yet, and
 * checks that the ranking screen shows its title and nothing else. After each test the database
 * manager is dropped, so every test starts without one.
 */
package com.obvoza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.MenuItem;

import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.ui.ClassementActivity;
import com.obvoza.android.ui.HomeListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @After
    public void closeDatabase() {
        // Without this, the manager of one test would outlive it, and the no-database case could
        // find a database.
        AppRunner.closeDatabase();
    }

    /** Chooses "Export database" in home's menu and gives the toast that ends it. */
    private String export() throws InterruptedException {
        HomeListActivity home = Robolectric.buildActivity(HomeListActivity.class).setup().get();
        // RoboMenu collects the items that onCreateOptionsMenu adds, so that one of them can be
        // chosen by hand.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        // The export entry must stay the first item of the menu.
        assertEquals("Export database", item.getTitle());
        home.onOptionsItemSelected(item);
        // Polls until the toast that closes the export has been shown.
        AppRunner.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theMenuExportsACopyOfTheDatabase() throws Exception {
        // Called only for its side effect of creating the database file that the export copies.
        ObvoZaDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Export successful!", export());

        File database = RuntimeEnvironment.getApplication().getDatabasePath("obvozaDB");
        // The copy goes to the root of external storage under the same file name.
        File copy = new File(Environment.getExternalStorageDirectory(), "obvozaDB");
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void theExportFailsWithNoDatabaseYet() throws Exception {
        // No manager is created in this test, so there is no database file to copy.
        assertEquals("Export failed", export());
    }

    @Test
    public void theRankingScreenOpens() {
        ClassementActivity ranking = Robolectric.buildActivity(ClassementActivity.class).setup().get();
        assertEquals("Classement\n", AppRunner.screenText(ranking.findViewById(android.R.id.content)));
    }
}
