/*
 * Checks under Robolectric which screen the launcher opens depending on a saved account flag, how
 * the home list reacts to clicks and to coming back, and what the information screen says and
 * links to. Each test builds its own activities, and the account test stores its flag before
 * launching, so that the launch sees it.
 */
package com.obvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoza.android.adapter.HomeListAdapter;
import com.obvoza.android.lite.R;
import com.obvoza.android.ui.CategorieListActivity;
import com.obvoza.android.ui.CreateAccountActivity;
import com.obvoza.android.ui.HomeListActivity;
import com.obvoza.android.ui.InfoActivity;
import com.obvoza.android.ui.MesDiplomesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensAccountCreationWhileNoAccountIsSaved() {
        assertTrue(AppRunner.launch() instanceof CreateAccountActivity);
    }

    @Test
    public void launcherOpensHomeOnceAnAccountIsSaved() {
        // commit writes synchronously, so the flag is stored before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("obvoza", Context.MODE_PRIVATE).edit()
                .putBoolean("obvoza_account_exist", true).commit();
        assertTrue(AppRunner.launch() instanceof HomeListActivity);
    }

    @Test
    public void homeEntriesOpenTheirScreensAndTurnRedUntilHomeComesBack() {
        ActivityController<HomeListActivity> controller = Robolectric.buildActivity(HomeListActivity.class).setup();
        HomeListActivity home = controller.get();
        ListView list = home.getListView();
        // Expects the rows' texts in order, each followed by a newline.
        assertEquals("Jouez !\nMes Diplômes\nInformation\n", AppRunner.screenText(list));

        // The order must match the home rows: the row at position i opens screens[i].
        Class<?>[] screens = { CategorieListActivity.class, MesDiplomesActivity.class, InfoActivity.class };
        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by that click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The clicked row is expected to be red right after its click.
            assertEquals(Color.RED, adapter.getItem(i).getColor());
        }
        // Pausing then resuming stands in for coming back to home; row 0, red after the loop, must
        // be black again.
        controller.pause().resume();
        assertEquals(Color.BLACK, adapter.getItem(0).getColor());
    }

    @Test
    public void informationSaysWhatTheAppIsWithTheLinkToThePaidVersion() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.tv_info_with_link)).getText().toString().contains("quiz"));
        TextView link = info.findViewById(R.id.tv_info_with_link2);
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        // Only the first link span of the second info text is checked, against the store search
        // for the package.
        assertEquals("market://search?q=pname:com.obvoza.android", spans[0].getURL());
    }
}
