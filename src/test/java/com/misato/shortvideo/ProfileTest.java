/*
 * Drives a user's profile screen and checks its counts and its video grid. The screen is reached
 * either from the avatar on the feed or by opening SearchUserProfileActivity with
 * Constants.videoData set beforehand. Taps on the grid are followed into ViewVideoUserActivity,
 * whose static videoList and privious_player fields are read directly, so a test that waits on
 * them clears them first. Counts are compared as shortened text, and the last test pins the
 * rounding rule that NumberToK and SearchUserProfileActivity both apply. The fixed user ids 101,
 * 105 and 999 select sets of videos the tests expect: four, seven and none.
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.misato.shortvideo.activity.SearchUserProfileActivity;
import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.fragments.SearchUserProfileFragment;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.NumberToK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// tall enough for the whole grid of a user's videos to be laid out
@Config(qualifiers = "w360dp-h1000dp")
public class ProfileTest extends AppTestBase {

    /** The views shown on each cell of a video grid, in order: they tell the videos apart. */
    static List<String> cells(RecyclerView grid) {
        List<String> views = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // findViewByPosition gives a view only for rows that have already been laid out, so
            // the tall screen set in the class's Config is what lets every item be read here.
            views.add(text(grid.getLayoutManager().findViewByPosition(i), R.id.txtViews));
        }
        return views;
    }

    /** The profile screen of the user held in Constants.videoData. */
    private static SearchUserProfileActivity openProfile(String userId, String following, int follower, String heart) {
        VideoData owner = new VideoData();
        // Both ids get the same value, and the tests expect the profile to show this user's videos
        // together with the counts passed in.
        owner.user_id = owner.video_user_id = userId;
        owner.first_name = "Someone";
        owner.profile_pic = "";
        owner.following = following;
        owner.follower = follower;
        owner.heart = heart;
        // The static field is set before the activity is built because the tests expect the
        // profile to take its owner from Constants.videoData during setup.
        Constants.videoData = owner;
        return Robolectric.buildActivity(SearchUserProfileActivity.class).setup().get();
    }

    @Test
    public void feedUserPictureOpensProfileWithCountsAndTheUsersVideos() {
        openFeed();
        feedPage(0).findViewById(R.id.user_pic).performClick();
        // Fragment transactions commit on the main looper, so the looper is run before the
        // container is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment profile = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(profile instanceof SearchUserProfileFragment);
        View root = profile.getView();
        RecyclerView grid = root.findViewById(R.id.recyUploadVideos);
        // The wait only checks that an adapter exists, so the assertions below read the result of
        // the first load.
        waitFor("the user's videos", () -> grid.getAdapter() != null);
        assertEquals("Aiko Tanaka", text(root, R.id.txtUserName));
        assertEquals("87", text(root, R.id.txt_following));
        // The following count of 87 is below 1000 and stays as it is, while 1530 followers
        // shortens to 1.5 k.
        assertEquals("1.5 k", text(root, R.id.txt_followers));
        // likes: the sum of the user's videos' likes, 120 + 4500 + 35 + 12
        assertEquals("4.7 k", text(root, R.id.txt_likes));
        // videos 1001..1004, told apart by their views 1530, 1250000, 870, 240
        assertEquals(Arrays.asList("1.5 k", "1.3 M", "870", "240"), cells(grid));
        // resumed, the profile loads its videos again, with the grid's spacing added once
        RecyclerView.Adapter<?> first = grid.getAdapter();
        dashboardController.pause().resume();
        // The grid already had an adapter, so waiting for one different from first is what shows
        // that the reload took place.
        waitFor("the user's videos again", () -> grid.getAdapter() != first);
        assertEquals(1, grid.getItemDecorationCount());
        assertEquals(Arrays.asList("1.5 k", "1.3 M", "870", "240"), cells(grid));

        // Position 2 is the third video, the one with 870 views. The intent must carry that index
        // as positionbid and the owner, 101, as user_id.
        grid.getLayoutManager().findViewByPosition(2).performClick();
        Intent watch = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ViewVideoUserActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(2, watch.getIntExtra("positionbid", -1));
        assertEquals("101", watch.getStringExtra("user_id"));
    }

    @Test
    public void profileGridOpensTheUsersVideosPlayingAtTheTappedOne() {
        // The 760 followers are below 1000 and show unshortened, and the likes text is expected to
        // be the heart string passed in, 280.
        SearchUserProfileActivity profile = openProfile("105", "58", 760, "280");
        View root = profile.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recyUploadVideos);
        waitFor("the user's videos", () -> grid.getAdapter() != null);
        assertEquals("760", text(root, R.id.txt_followers));
        assertEquals("280", text(root, R.id.txt_likes));
        // all seven videos, 1011..1017, told apart by their views
        assertEquals(Arrays.asList("1.1 k", "2.2 k", "3.3 k", "4.4 k", "5.5 k", "6.6 k", "7.7 k"), cells(grid));

        // Position 6 is the last of the seven videos, 1017, at 7.7 k views.
        grid.getLayoutManager().findViewByPosition(6).performClick();
        ViewVideoUserActivity videos = openNext(profile, ViewVideoUserActivity.class);
        waitFor("the player", () -> ViewVideoUserActivity.privious_player != null);
        // the user's seven videos and the placeholder for the next page
        assertEquals(8, ViewVideoUserActivity.videoList.size());
        assertEquals("1017", ViewVideoUserActivity.videoList.get(6).video_id);
        RecyclerView list = videos.findViewById(R.id.recylerviewAllVideos);
        // Index 6 of the watch list is expected to be the tapped video, with the shared player
        // attached to its PlayerView and set to play.
        View item = list.getLayoutManager().findViewByPosition(6);
        assertEquals("Emma Fischer", text(item, R.id.username));
        assertEquals("#pets", text(item, R.id.desc_txt));
        PlayerView player = item.findViewById(R.id.playerview);
        assertSame(ViewVideoUserActivity.privious_player, player.getPlayer());
        assertTrue(ViewVideoUserActivity.privious_player.getPlayWhenReady());
    }

    @Test
    public void usersVideosPageOnAtTheirEndAndPullToRefreshReloadsThem() throws Exception {
        // The watch screen is opened directly at position 0 of user 105's videos, without going
        // through the profile.
        Intent watch = new Intent().putExtra("positionbid", 0).putExtra("user_id", "105");
        ViewVideoUserActivity videos = Robolectric.buildActivity(ViewVideoUserActivity.class, watch).setup().get();
        waitFor("the player", () -> ViewVideoUserActivity.privious_player != null);
        pageOnAtTheEndAndRefresh(videos, ViewVideoUserActivity.videoList, videos.mediaSources,
                () -> ViewVideoUserActivity.privious_player, 7, 0);
    }

    @Test
    public void usersVideosOpenedAgainAtTheSamePositionPlayAgain() {
        Intent watch = new Intent().putExtra("positionbid", 2).putExtra("user_id", "101");
        for (int visit = 1; visit <= 2; visit++) {
            // privious_player is static and outlives destroy, so clearing it before each visit
            // makes the wait see only the player made on that visit. The second visit checks that
            // reopening at the same position starts playback again.
            ViewVideoUserActivity.privious_player = null;
            ActivityController<ViewVideoUserActivity> videos = Robolectric.buildActivity(ViewVideoUserActivity.class, watch).setup();
            waitFor("the player on visit " + visit, () -> ViewVideoUserActivity.privious_player != null);
            // The full teardown ends the first visit completely before the second one builds a
            // fresh activity.
            videos.pause().stop().destroy();
        }
    }

    @Test
    public void userWithoutVideosSeesNoDataAndEmptyCountsShowZero() {
        // User 999 has no videos, and empty following and heart strings are passed in along with a
        // follower count of zero.
        SearchUserProfileActivity profile = openProfile("999", "", 0, "");
        View root = profile.getWindow().getDecorView();
        // With no videos there is no adapter to wait for, so finalLoading turning GONE is the sign
        // that the answer has arrived.
        waitFor("the answer", () -> root.findViewById(R.id.finalLoading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.CnNoData).getVisibility());
        assertNull(((RecyclerView) root.findViewById(R.id.recyUploadVideos)).getAdapter());
        assertEquals("0", text(root, R.id.txt_following));
        assertEquals("0", text(root, R.id.txt_followers));
        assertEquals("0", text(root, R.id.txt_likes));
    }

    @Test
    public void countsAreShortenedAtEachThousand() {
        // 1049 and 1050 show rounding to one decimal: 1.049 k gives 1.0 k and 1.050 k gives 1.1 k.
        // Likewise 999949 gives 999.9 k rather than 1000.0 k, and 1250000 gives 1.3 M.
        long[] counts = {0, 999, 1000, 1049, 1050, 1234, 999949, 1000000, 1250000, 1000000000L};
        String[] shown = {"0", "999", "1.0 k", "1.0 k", "1.1 k", "1.2 k", "999.9 k", "1.0 M", "1.3 M", "1.0 G"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(shown[i], NumberToK.withSuffix(counts[i]));
            // the profile screen keeps its own copy of the rule
            assertEquals(shown[i], SearchUserProfileActivity.withSuffix(counts[i]));
        }
    }
}
