/*
 * Walks the launch flow of the app. SplashActivity loads the promoted apps into the static
 * Const.crossPlatformData and, after seven seconds, opens ActivitySkip, whose skip button leads to
 * StartActivity. From StartActivity, start leads to MainActivity and back leads to ActivityThanks,
 * and a language tile in MainActivity leads to DashboardActivity. Several tests point
 * Constants.BASE_URL at an unused port, at an erroring path, or at a one-off HttpServer to check
 * that the flow survives a missing or thin record set. settle runs the main looper without moving
 * its clock, so the network threads can answer while the splash timer stays pending.
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misato.shortvideo.activity.DashboardActivity;
import com.misato.shortvideo.activity.MainActivity;
import com.misato.shortvideo.activity.SplashActivity;
import com.misato.shortvideo.activity.StartActivity;
import com.misato.shortvideo.model.ActivitySkip;
import com.misato.shortvideo.model.ActivityThanks;
import com.misato.shortvideo.model.Const;
import com.misato.shortvideo.model.CrossPlatformDatum;
import com.misato.shortvideo.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartFlowTest extends AppTestBase {

    /** CrossPlatformData, then AllHotlink, then AccountwiseApp, as the splash joins them. */
    private static final List<String> PROMO = Arrays.asList("Weather Now", "QR Scanner", "Music Box",
            "Step Counter", "Daily Quotes", "Photo Frames", "Quick Notes");

    private SplashActivity loadedSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The clock has not moved when this returns, so the seven-second timer is still pending
        // for the caller to fire with idle.
        settle(() -> Const.crossPlatformData.size() > 0);
        return splash;
    }

    /** Runs what reaches the main looper, without moving its clock, until the condition holds. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so a condition that already holds returns at once.
        // Otherwise there are at most 1000 rounds of idle plus a 10 ms sleep, about ten seconds,
        // and the sleep gives background threads time to post their results.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> names(RecyclerView grid) {
        List<String> shown = new ArrayList<>();
        // Only the grid's laid-out children are read, not every adapter item, so a grid longer
        // than the screen yields fewer names than it holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return shown;
    }

    @Test
    public void splashLoadsRecordSetAndOpensSkipAfterSevenSeconds() throws Exception {
        SplashActivity splash = loadedSplash();
        List<String> loaded = new ArrayList<>();
        for (CrossPlatformDatum d : Const.crossPlatformData) loaded.add(d.getAppName());
        assertEquals(PROMO, loaded);
        // The fifth app's logo is expected as logo_5.png, turned into a full URL under media on
        // the server's base URL.
        assertEquals("com.example.weathernow", Const.crossPlatformData.get(0).getPackageName());
        assertEquals(server.baseUrl() + "media/logo_5.png", Const.crossPlatformData.get(4).getLogo());
        // Nothing starts at 6999 ms and the skip screen starts at 7000 ms, which pins the splash
        // delay to exactly seven seconds.
        idle(6999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        openNext(splash, ActivitySkip.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithServerUnreachableStillOpensSkipWhichGoesOnToStart() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves a port nothing
        // listens on, so the splash's request fails to connect.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        Constants.BASE_URL = "http://127.0.0.1:" + closedPort + "/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // settle never moves the clock, so due stays the time the splash's seven-second timer is
        // set for.
        long due = SystemClock.uptimeMillis() + 7000;
        // the failed request leaves only the timer to the next screen
        settle(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() == due);
        idle(6999);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(1);
        // The failed request leaves the promoted list empty.
        assertTrue(Const.crossPlatformData.isEmpty());
        // with nothing to promote the grid is passed by at once
        ActivitySkip skip = openNext(splash, ActivitySkip.class);
        assertTrue(skip.isFinishing());
        openNext(skip, StartActivity.class);
    }

    @Test
    public void splashGoesOnAfterAnErrorAnswerAndAfterARecordSetLackingLists() throws Exception {
        // an error answer has no record set
        Constants.BASE_URL = server.baseUrl() + "missing/";
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even without a record set, the splash still moves on to the skip screen.
        waitFor("the skip screen", () -> shadowOf(failed).peekNextStartedActivity() != null);
        assertTrue(Const.crossPlatformData.isEmpty());

        // a record set of one hot link, with an empty logo, and no other list
        byte[] record = "{\"AdsShowFlag\":\"off\",\"AllHotlink\":[{\"AppName\":\"Blank\",\"Logo\":\"\",\"PackageName\":\"com.example.blank\"}]}"
                .getBytes(StandardCharsets.UTF_8);
        // A second server answers every path with the fixed record, so the splash receives it
        // whatever its request path is.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, record.length);
            exchange.getResponseBody().write(record);
            exchange.close();
        });
        other.start();
        // BASE_URL points at the second server for this part only.
        Constants.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        try {
            SplashActivity splash = loadedSplash();
            // Seven seconds of clock fires the splash timer.
            idle(7000);
            // both grids show it, with no picture
            ActivitySkip skip = openNext(splash, ActivitySkip.class);
            assertEquals(Arrays.asList("Blank"), names(skip.findViewById(R.id.rvSkip)));
            ActivityThanks thanks = Robolectric.buildActivity(ActivityThanks.class).setup().get();
            assertEquals(Arrays.asList("Blank"), names(thanks.findViewById(R.id.rvList)));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void skipGridShowsPromotedAppsAndSkipOpensStart() throws Exception {
        SplashActivity splash = loadedSplash();
        idle(7000);
        ActivitySkip skip = openNext(splash, ActivitySkip.class);
        assertFalse(skip.isFinishing());
        RecyclerView grid = skip.findViewById(R.id.rvSkip);
        // The names are compared as sets because order is not checked here; the child count also
        // matching the list's size then shows each app exactly once.
        assertEquals(new HashSet<>(PROMO), new HashSet<>(names(grid)));
        assertEquals(PROMO.size(), grid.getChildCount());
        skip.findViewById(R.id.llSkip).performClick();
        openNext(skip, StartActivity.class);
    }

    @Test
    public void startOpensLanguagePickAndBackOpensThanks() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        openNext(start, MainActivity.class);
        // Back from StartActivity is expected to open the thanks screen rather than close the
        // task.
        start.onBackPressed();
        openNext(start, ActivityThanks.class);
    }

    @Test
    public void thanksInstallWithoutStoreToastsAndExitClosesTask() throws Exception {
        // The splash is used only to fill the static list that the thanks screen is expected to
        // read.
        loadedSplash();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        ActivityThanks thanks = openNext(start, ActivityThanks.class);
        RecyclerView grid = thanks.findViewById(R.id.rvList);
        assertEquals(PROMO.size(), grid.getAdapter().getItemCount());
        // The adapter holds all seven apps, but only the children on screen are compared, against
        // a prefix of PROMO of the same length.
        assertEquals(PROMO.subList(0, grid.getChildCount()), names(grid));

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when nothing
        // resolves a started intent, as on a device with no store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(2).findViewById(R.id.btnInstall).performClick();
        // The expected text starts with a space, and the screen stays open after the failure.
        assertEquals(" Unable to find market app", ShadowToast.getTextOfLatestToast());
        assertFalse(thanks.isFinishing());

        // with a store present, the entry tapped is the one opened
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.musicbox"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // A store activity is registered for exactly the market link of the third entry, Music
        // Box, so the same tap now resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        grid.getChildAt(2).findViewById(R.id.btnInstall).performClick();
        // The started intent's data must be that entry's market link.
        assertEquals(market.getData(), shadowOf(thanks).getNextStartedActivity().getData());

        thanks.findViewById(R.id.llExit).performClick();
        // Exit is expected to finish the thanks screen.
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void languageTileOpensDashboardAfterItsAnimation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgEng).performClick();
        // Nothing starts at once after the tap; 300 ms of clock lets the tile's animation run out
        // before the dashboard opens.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idle(300);
        openNext(main, DashboardActivity.class);
        assertTrue(main.isFinishing());
    }
}
