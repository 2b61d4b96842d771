/*
 * Checks the dashboard's bottom tabs: which fragment each one puts in R.id.container, the Me tab
 * filled from the video chosen in the feed, the toast when there is no network, and what back
 * does. Its own dashboard field hides AppTestBase's, as these tests build the dashboard with
 * open() rather than openFeed().
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misato.shortvideo.activity.DashboardActivity;
import com.misato.shortvideo.fragments.DiscoveryFragment;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.fragments.SearchUserProfileFragment;
import com.misato.shortvideo.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    private DashboardActivity dashboard;

    private Fragment shown() {
        // Runs the pending fragment transactions so the container holds the tab just picked.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment tap(int tab) {
        dashboard.findViewById(tab).performClick();
        return shown();
    }

    private static String userName(Fragment me) {
        assertTrue(me instanceof SearchUserProfileFragment);
        return ((TextView) me.getView().findViewById(R.id.txtUserName)).getText().toString();
    }

    private void open() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void eachTabOpensItsFragment() {
        open();
        // Constants.videoData is set once the feed has a video, and the Me tab reads it.
        waitFor("the feed", () -> Constants.videoData != null);
        assertTrue(tap(R.id.imgSearch) instanceof DiscoveryFragment);
        // Me shows the author of the video playing in the feed
        assertEquals("Aiko Tanaka", userName(tap(R.id.imgMe)));
        assertTrue(tap(R.id.imgVideo) instanceof MainFragment);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void meTabWithNoVideoChosenFillsNothing() {
        // With the base URL on a missing path the feed never loads, so no video is chosen and Me
        // shows an empty name.
        Constants.BASE_URL = server.baseUrl() + "missing/";
        open();
        assertNull(Constants.videoData);
        assertEquals("", userName(tap(R.id.imgMe)));
    }

    @Test
    public void withoutNetworkTabsToastAndKeepTheScreen() {
        open();
        Fragment feed = shown();
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes each tab keep the feed fragment and show a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int tab : new int[] {R.id.imgSearch, R.id.imgVideo, R.id.imgMe}) {
            // Reset per tab, so the toast checked is the one this tap raised.
            ShadowToast.reset();
            assertSame(feed, tap(tab));
            assertEquals("Please check internet connection!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backFromAnotherTabReturnsToFeedAndFromFeedFinishes() {
        open();
        tap(R.id.imgSearch);
        // The first back, from another tab, returns to the feed and keeps the activity; the
        // second, from the feed, finishes it.
        dashboard.onBackPressed();
        assertTrue(shown() instanceof MainFragment);
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
