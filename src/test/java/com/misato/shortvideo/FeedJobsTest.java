/*
 * Runs the main feed and a user's video list against the local server: the first page's layout and
 * playback, paging through every video, the ad row, pull-to-refresh, the retry view after a server
 * error, and likes in both lists. serverVideo reads the server's stored record of a video over
 * plain HTTP, so tests can compare what the app shows with what was saved. Tests that point
 * Constants.BASE_URL at a missing path make the app's next request fail, then restore it or read
 * the server through server.baseUrl().
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.utils.Constants;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeedJobsTest extends AppTestBase {

    @Test
    public void firstPageShownAndCurrentVideoPlays() {
        openFeed();
        // one page of five videos and the placeholder that asks for the next page
        assertEquals(6, feed.videoList.size());
        assertEquals("1001", feed.videoList.get(0).video_id);
        assertEquals("Aiko Tanaka", text(feedPage(0), R.id.username));
        assertEquals("#dance", text(feedPage(0), R.id.desc_txt));
        // The first page's PlayerView holds the shared static player, set to play when ready.
        assertSame(MainFragment.privious_player, ((PlayerView) feedPage(0).findViewById(R.id.playerview)).getPlayer());
        assertTrue(MainFragment.privious_player.getPlayWhenReady());
    }

    private void scrollTo(int position) {
        ((RecyclerView) feed.getView().findViewById(R.id.recyclerView)).scrollToPosition(position);
        // Runs the layout and binding the scroll posted.
        idle(0);
    }

    /** The server's current record of a video, asked for directly. */
    static JSONObject serverVideo(String baseUrl, String userId, String videoId) throws Exception {
        // A plain URL connection outside the app's queue, so it works whatever Constants.BASE_URL
        // holds and sentBodies never sees it.
        String body = new String(new URL(baseUrl + "Video_App/tiktok_videodata_user_wise.php?user_id=" + userId)
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer holds a videodata array; the loop returns the first entry whose video_id
        // matches.
        JSONArray videos = new JSONObject(body).getJSONArray("videodata");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("video_id").equals(videoId)) return videos.getJSONObject(i);
        }
        throw new AssertionError("server has no video " + videoId);
    }

    @Test
    public void scrollingThroughTheFeedPlaysEachVideoAndLoadsEachNextPage() throws Exception {
        openFeed();
        // 17 videos, in pages of five asked for at the placeholders at 5, 10 and 15
        for (int at = 1; at < 17; at++) {
            SimpleExoPlayer before = MainFragment.privious_player;
            // Size before scrolling, compared after a placeholder to see five more came.
            int size = feed.videoList.size();
            scrollTo(at);
            // Each scroll must replace the static player, the sign that the new page is bound and
            // playing.
            waitFor("the video at " + at, () -> MainFragment.privious_player != before);
            // At placeholders 5, 10 and 15, last_no equals the position and the list grows by
            // five, capped at 18 for 17 videos and the placeholder; e.g. at 15, size 16 becomes
            // 18, not 21.
            if (at % 5 == 0) {
                assertEquals(at, MainFragment.last_no);
                assertEquals(Math.min(size + 5, 18), feed.videoList.size());
                // The placeholder's position now shows the video that took its place.
                assertEquals(feed.videoList.get(at).first_name, text(feedPage(at), R.id.username));
            }
            // Videos are numbered from 1001 in feed order, so position 7 holds 1008.
            assertEquals(String.valueOf(1001 + at), feed.videoList.get(at).video_id);
            assertPlaysAt(feed.getView().findViewById(R.id.recyclerView), feed.videoList, feed.mediaSources,
                    MainFragment.privious_player, at);
            assertTrue(MainFragment.privious_player.getPlayWhenReady());
        }
        // From 16, the last video, to the placeholder at 17.
        reachTheEnd(feed.getView().findViewById(R.id.recyclerView), feed.videoList, feed.mediaSources,
                () -> MainFragment.privious_player, 16, 17);
    }

    @Test
    public void adPageShowsTheAdOnItsOwnRowWhicheverRowWasMadeLast() {
        openFeed();
        // Marks a full native ad as loaded, so the adapter shows the ad at position
        // Constants.adNumberCount.
        AllAdsKeyPlace.FullNativeAddLoaded = 1;
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Both holders are made before either is bound, ad first, so the video row bound after the
        // ad must not keep the ad's layout.
        RecyclerView.ViewHolder ad = adapter.createViewHolder(list, 0);
        RecyclerView.ViewHolder video = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(ad, Constants.adNumberCount);
        adapter.bindViewHolder(video, 1);
        assertEquals(View.VISIBLE, ad.itemView.findViewById(R.id.rlAd).getVisibility());
        assertEquals(View.GONE, ad.itemView.findViewById(R.id.mainCard).getVisibility());
        assertEquals(View.GONE, video.itemView.findViewById(R.id.rlAd).getVisibility());
        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.mainCard).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndPlaysIt() throws Exception {
        openFeed();
        SimpleExoPlayer before = MainFragment.privious_player;
        pullToRefresh(feed.getView().findViewById(R.id.swiperefresh));
        // Six entries again, and a new player replacing the old one.
        waitFor("the first page again", () -> feed.videoList.size() == 6 && MainFragment.privious_player != before);
        assertEquals(0, feed.currentPage);
        assertSame(MainFragment.privious_player, ((PlayerView) feedPage(0).findViewById(R.id.playerview)).getPlayer());
        assertTrue(MainFragment.privious_player.getPlayWhenReady());
    }

    @Test
    public void serverErrorShowsRetryAndRetryReloadsFirstPage() {
        openFeed();
        View retry = feed.getView().findViewById(R.id.llNoInternet);
        assertEquals(View.GONE, retry.getVisibility());
        // With the base URL on a missing path, the scroll to placeholder 5 asks for the next page
        // and fails.
        Constants.BASE_URL = server.baseUrl() + "missing/";
        scrollTo(5);
        waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);

        Constants.BASE_URL = server.baseUrl();
        SimpleExoPlayer before = MainFragment.privious_player;
        feed.getView().findViewById(R.id.btnRefresh).performClick();
        // The click hides the retry view at once, before any reload answers.
        assertEquals(View.GONE, retry.getVisibility());
        // The retry loads the first page again, 1001 to 1005, not the page that failed.
        waitFor("the first page again", () -> feed.videoList.size() == 6 && MainFragment.privious_player != before);
        assertEquals("1001", feed.videoList.get(0).video_id);
        assertEquals("1005", feed.videoList.get(4).video_id);
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.recyclerView).getVisibility());
        assertSame(MainFragment.privious_player, ((PlayerView) feedPage(0).findViewById(R.id.playerview)).getPlayer());
    }

    @Test
    public void likeInFeedTogglesCountAndState() {
        openFeed();
        feedPage(0).findViewById(R.id.like_layout).performClick();
        idle(0);
        // One click adds one to the shown count and sets liked; the second click below takes it
        // back to 120.
        assertEquals("121", text(feedPage(0), R.id.like_txt));
        assertEquals("true", feed.videoList.get(0).liked);
        // a user with no picture: the row is bound on to its counts
        feed.videoList.get(0).profile_pic = "";
        feedPage(0).findViewById(R.id.like_layout).performClick();
        idle(0);
        assertEquals("120", text(feedPage(0), R.id.like_txt));
        assertEquals("false", feed.videoList.get(0).liked);
    }

    private ViewVideoUserActivity openUserVideos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoUserActivity.class)
                .putExtra("user_id", "102").putExtra("positionbid", 0);
        ViewVideoUserActivity activity = Robolectric.buildActivity(ViewVideoUserActivity.class, intent).setup().get();
        // User 102 has four entries in this list.
        waitFor("the user's videos", () -> ViewVideoUserActivity.videoList.size() == 4
                && ViewVideoUserActivity.privious_player != null);
        return activity;
    }

    private static View userPage(ViewVideoUserActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recylerviewAllVideos)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void likeOnUserVideosReachesServer() throws Exception {
        ViewVideoUserActivity activity = openUserVideos();
        userPage(activity, 0).findViewById(R.id.like_layout).performClick();
        // liked changes only after the server's answer, so the test waits for it.
        waitFor("the like's answer", () -> "true".equals(ViewVideoUserActivity.videoList.get(0).liked));
        assertEquals("89", text(userPage(activity, 0), R.id.like_txt));
        JSONObject onServer = serverVideo(server.baseUrl(), "102", "1005");
        // The stored count went from 88 to 89, matching the screen.
        assertEquals(89, onServer.getInt("like_count"));
        assertEquals("true", onServer.getString("like_flag"));
        assertEquals(View.GONE, activity.findViewById(R.id.llNoInternet).getVisibility());
    }

    @Test
    public void failingLikeOnUserVideosShowsRetryAndChangesNothing() throws Exception {
        ViewVideoUserActivity activity = openUserVideos();
        Constants.BASE_URL = server.baseUrl() + "missing/";
        userPage(activity, 0).findViewById(R.id.like_layout).performClick();
        View retry = activity.findViewById(R.id.llNoInternet);
        // The failed like shows the retry view, and below neither liked nor the stored 88 changes.
        waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals("false", ViewVideoUserActivity.videoList.get(0).liked);
        assertEquals(88, serverVideo(server.baseUrl(), "102", "1005").getInt("like_count"));
    }
}
