/*
 * Gives every Robolectric test a fresh local BackendServer and a reset copy of the app's static
 * state, plus helpers that drive the screens and wait for their asynchronous answers. startServer
 * runs before each test: it starts the server, points Constants.BASE_URL at it, sets up Picasso's
 * provider, records every activity created, and clears the static lists, page counters and player
 * references the screens share. stopServer detaches the recorded windows and then stops the
 * server. Tests call openFeed or build activities themselves, then use waitFor, which alternates
 * main-looper idling with real sleeps, because server answers come back on other threads and reach
 * the views only when the main looper runs.
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.activity.DashboardActivity;
import com.misato.shortvideo.activity.ViewAllVidTokVideoListActivity;
import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.model.Const;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the back-end stand-in on a free port, points the base-URL setting at it, and resets the
 * app's process-wide state, which Robolectric keeps from one test to the next. The screens a test
 * opened are taken off the window manager after it, so that late answers to them (Picasso's, say)
 * lay nothing out in the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new server for each test; its baseUrl is what the app's requests and serverVideo in the
     * tests use.
     */
    protected BackendServer server;
    /**
     * Set only by openFeed, so tests that build their own dashboard leave these three null.
     */
    protected ActivityController<DashboardActivity> dashboardController;
    protected DashboardActivity dashboard;
    /**
     * The fragment in R.id.container after setup; openFeed casts it, so the dashboard must show
     * MainFragment first.
     */
    protected MainFragment feed;
    /**
     * Every activity created during the test, added by the lifecycle callback below and walked by
     * stopServer; each test instance gets its own list.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so tests never depend on a fixed one being
        // open.
        server = BackendServer.start(0);
        // Must be set before any activity is built, since the app forms request URLs from this
        // static; tests that reassign it later make the following requests go elsewhere.
        Constants.BASE_URL = server.baseUrl();
        // Sets up Picasso's content provider so the screens' image loading has it in place.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Only creation is recorded; the other callbacks do nothing.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { opened.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // Static fields keep their values from test to test, so each one a screen reads at start
        // is reset: empty lists, currentPage -1, last_no 0 for the first page, and no previous
        // player, which the waitFor conditions compare against.
        Const.crossPlatformData = new ArrayList<>();
        AllAdsKeyPlace.FullNativeAddLoaded = 0;
        Constants.videoData = null;
        MainFragment.last_no = 0;
        MainFragment.privious_player = null;
        ViewVideoUserActivity.videoList.clear();
        ViewVideoUserActivity.currentPage = -1;
        ViewVideoUserActivity.last_no = 0;
        ViewVideoUserActivity.privious_player = null;
        ViewAllVidTokVideoListActivity.videoList.clear();
        ViewAllVidTokVideoListActivity.currentPage = -1;
        ViewAllVidTokVideoListActivity.last_no = 0;
        ViewAllVidTokVideoListActivity.privious_player = null;
    }

    @After
    public void stopServer() {
        for (Activity activity : opened) {
            View decor = activity.getWindow().getDecorView();
            // The isAttachedToWindow check skips decor views the window manager no longer holds,
            // so only live windows are removed.
            if (decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        server.stop();
    }

    /** Opens the dashboard, as the language pick does, and waits for its feed's first page to play. */
    protected void openFeed() {
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // fragment exist before the lookup below.
        dashboardController = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = dashboardController.get();
        feed = (MainFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits on both the list and the static player, so the test starts with the first page
        // loaded and a player assigned.
        waitFor("the first page", () -> feed.videoList.size() > 0 && MainFragment.privious_player != null);
    }

    /** The feed's page at that position, as laid out. */
    protected View feedPage(int position) {
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // findViewByPosition gives null for a position not laid out; text() turns that null into
        // an assertion failure.
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String text(View root, int id) {
        assertNotNull("view not laid out", root);
        // The id must name a TextView in root; an id not found there gives a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time, because the looper's clock is moved on artificially
        // and would not measure real waiting for the server's threads.
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one already true leads straight to the
        // final idle.
        while (!condition.getAsBoolean()) {
            // Fails with the description once 10 000 ms of real time pass without the condition
            // holding.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Each round moves the looper clock 20 ms to run delayed tasks that fall due, then
            // sleeps 5 ms of real time so other threads can post their results.
            idle(20);
            sleep(5);
        }
        // A last idle runs tasks already posted without moving the clock, so views catch up with
        // the answer that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError so the test fails rather than going on.
            throw new AssertionError(e);
        }
    }

    /** Pulls the list down: calls the refresh listener that the app registered on the layout. */
    protected static void pullToRefresh(View layout) throws Exception {
        // The listener sits in SwipeRefreshLayout's private field mListener, read by reflection;
        // the layout must already have one set, or the cast value is null and onRefresh throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Checks that the list's page at that position holds the player, that there is a media source for
     * each video, in the list's order, and that the placeholder for the next page ends the list.
     */
    protected static void assertPlaysAt(RecyclerView list, List<VideoData> shown, List<?> sources,
            SimpleExoPlayer player, int at) {
        // The list's last entry is the next-page placeholder, known by its null video_id.
        assertNull(shown.get(shown.size() - 1).video_id);
        // One media source per real video, so the list is one longer than sources; e.g. 6 entries
        // and 5 sources.
        assertEquals(shown.size() - 1, sources.size());
        // The page at `at` must be laid out, or findViewByPosition returns null and this line
        // throws.
        assertSame(player, ((PlayerView) list.getLayoutManager().findViewByPosition(at).findViewById(R.id.playerview)).getPlayer());
    }

    /** The bodies of the requests the app's queue sends from now on. */
    protected static List<String> sentBodies() throws Exception {
        // AppController keeps its queue in the private field mRequestQueue, read by reflection to
        // attach a listener.
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        List<String> bodies = new ArrayList<>();
        ((RequestQueue) field.get(AppController.getInstance())).addRequestEventListener((request, event) -> {
            // Only REQUEST_QUEUED adds a body, so each request counts once however many events it
            // goes through.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                try {
                    bodies.add(new String(request.getBody(), "UTF-8"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The list is filled later, as requests are added to the queue, so callers read it after a
        // waitFor.
        return bodies;
    }

    /**
     * Scrolls from the page at `from` to the end placeholder after the `count` videos shown, then back
     * and on again while the next page is on its way: one call asks for the videos after them, none
     * come, and the list shows again with its placeholder. Scrolled back, the last video plays.
     * Returns the body of that call.
     */
    protected static String reachTheEnd(RecyclerView list, List<VideoData> shown, List<?> sources,
            Supplier<SimpleExoPlayer> player, int from, int count) throws Exception {
        // The listener is attached before scrolling, so the request for the next page is caught.
        List<String> sent = sentBodies();
        // One list height per page, so this moves from position `from` to position count, the
        // placeholder; e.g. from 16 with 17 videos it scrolls one height.
        list.scrollBy(0, list.getHeight() * (count - from));
        // Stepping back a pixel and forward again changes the scroll state while the next page is
        // pending; the size check below proves this still sends only one request.
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        // Visibility is the sign that the empty answer was handled.
        waitFor("the empty next page", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, sent.size());
        // last_no must equal count as a whole form field, at either end of the body or between
        // others; e.g. with 17, last_no=17 matches and last_no=170 does not.
        assertTrue(sent.get(0), sent.get(0).matches("(.*&)?last_no=" + count + "(&.*)?"));
        // No videos came, so the list still holds count videos plus the placeholder.
        assertEquals(count + 1, shown.size());
        // The player comes through a Supplier because the screen swaps its static player when
        // another page plays; scrolling back one height must replace it.
        SimpleExoPlayer before = player.get();
        list.scrollBy(0, -list.getHeight());
        assertNotSame(before, player.get());
        // count - 1 is the last real video, e.g. position 16 of 17.
        assertPlaysAt(list, shown, sources, player.get(), count - 1);
        return sent.get(0);
    }

    /**
     * Reaches the end of a user's or a hashtag's videos, opened at `openedAt`, then pulls to refresh:
     * the list is loaded again and plays where the screen was opened. Returns the next page's body.
     */
    protected static String pageOnAtTheEndAndRefresh(Activity videos, List<VideoData> shown, List<?> sources,
            Supplier<SimpleExoPlayer> player, int count, int openedAt) throws Exception {
        RecyclerView list = videos.findViewById(R.id.recylerviewAllVideos);
        // The scroll to the end starts at openedAt, the position the screen was opened at.
        String nextPage = reachTheEnd(list, shown, sources, player, openedAt, count);
        SimpleExoPlayer before = player.get();
        pullToRefresh(videos.findViewById(R.id.swiperefresh1));
        // Both parts are needed: the size already equals count + 1 after reachTheEnd, so only a
        // new player shows the refresh has been played out.
        waitFor("the refresh", () -> shown.size() == count + 1 && player.get() != before);
        assertPlaysAt(list, shown, sources, player.get(), openedAt);
        return nextPage;
    }

    /** The activity that from started last, checked to be of the expected type, and opened. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is opened once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built with the captured intent so its extras reach the new activity; setup takes it to
        // resumed.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
