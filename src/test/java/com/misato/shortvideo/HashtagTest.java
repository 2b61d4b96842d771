/*
 * Follows the hashtag flow: the Search tab's hashtag list, a hashtag's grid page and its paging,
 * the per-hashtag feed it opens, and the profile reached from a video's author.
 * ViralBannerActivity is opened either from the intent captured from a list click or from
 * openFunny's hand-built intent with the same extras, and each next screen is built with openNext
 * from the intent the previous one started. Grid cells are read with ProfileTest.cells.
 */
package com.misato.shortvideo;

import static com.misato.shortvideo.ProfileTest.cells;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.misato.shortvideo.activity.DashboardActivity;
import com.misato.shortvideo.activity.SearchUserProfileActivity;
import com.misato.shortvideo.activity.ViewAllVidTokVideoListActivity;
import com.misato.shortvideo.activity.ViralBannerActivity;
import com.misato.shortvideo.fragments.DiscoveryFragment;
import com.misato.shortvideo.utils.Constants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HashtagTest extends AppTestBase {

    /** The hashtag page as the Search tab opens it for "funny", its second hashtag. */
    private ViralBannerActivity openFunny() {
        // The extras a list click sends: the hashtag without its #, its position and total views
        // as strings, and a thumbnail URL.
        Intent intent = new Intent()
                .putExtra("hashtag", "funny").putExtra("pos", "1")
                .putExtra("thamnailurl", server.baseUrl() + "media/thumb_1002.png").putExtra("totalV", "1260669");
        return Robolectric.buildActivity(ViralBannerActivity.class, intent).setup().get();
    }

    @Test
    public void searchTabListsHashtagsAndHashtagPageShowsItsVideosAndPagesOn() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.imgSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoveryFragment discovery = (DiscoveryFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView tags = discovery.getView().findViewById(R.id.rvHashtags);
        // Waits until rows are laid out too, since findViewByPosition is used right after.
        waitFor("the hashtags", () -> tags.getAdapter().getItemCount() > 0 && tags.getChildCount() > 0);
        // Views are shortened: 1260669 shows as 1.3 M and 30800 as 30.8 k.
        String[][] shown = {{"#dance", "1.3 M"}, {"#funny", "1.3 M"}, {"#travel", "5.7 k"}, {"#food", "6.7 k"}, {"#pets", "30.8 k"}};
        assertEquals(shown.length, tags.getAdapter().getItemCount());
        for (int i = 0; i < shown.length; i++) {
            View row = tags.getLayoutManager().findViewByPosition(i);
            assertEquals(shown[i][0], text(row, R.id.txtHashtag));
            assertEquals(shown[i][1], text(row, R.id.txtViews));
        }

        tags.getLayoutManager().findViewByPosition(4).performClick();
        // The started intent is read before building the page, so its extras can be checked.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ViralBannerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pets", open.getStringExtra("hashtag"));
        assertEquals("4", open.getStringExtra("pos"));
        assertEquals(server.baseUrl() + "media/thumb_1011.png", open.getStringExtra("thamnailurl"));
        // the views of 1011..1017
        assertEquals("30800", open.getStringExtra("totalV"));
        ViralBannerActivity page = Robolectric.buildActivity(ViralBannerActivity.class, open).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyListVideos);
        // The grid gets its adapter once the hashtag's videos arrive.
        waitFor("the hashtag's videos", () -> grid.getAdapter() != null);
        assertEquals("pets", text(page.getWindow().getDecorView(), R.id.nametxt));
        assertEquals("30.8 k", text(page.getWindow().getDecorView(), R.id.txtViews));
        // the first page: 1011..1015, told apart by their views
        assertEquals(Arrays.asList("1.1 k", "2.2 k", "3.3 k", "4.4 k", "5.5 k"), cells(grid));

        // scrolled to its end, the grid asks once for the videos after the five it holds, however
        // often its scroll state changes there before the answer
        grid.scrollToPosition(4);
        idle(0);
        // Listening starts after the jump to 4, so only requests from the scroll-state changes
        // below count.
        List<String> sent = sentBodies();
        // A smooth scroll stopped at once changes the scroll state at the grid's end more than
        // once.
        grid.smoothScrollBy(0, 1);
        grid.stopScroll();
        // Done when exactly one request went out and the finalLoading indicator is hidden again.
        waitFor("the next page's answer", () -> sent.size() == 1 && page.findViewById(R.id.finalLoading).getVisibility() == View.GONE);
        assertTrue(sent.get(0), sent.get(0).contains("hashtag=pets") && sent.get(0).contains("last_no=5"));
        // Seven: the five held plus the two after them, 1016 and 1017.
        assertEquals(7, grid.getAdapter().getItemCount());

        // its seventh video, on the next page, opens the hashtag's feed playing that video
        grid.smoothScrollToPosition(6);
        // A second of looper time lets the smooth scroll settle so position 6 is laid out.
        idle(1000);
        grid.getLayoutManager().findViewByPosition(6).performClick();
        ViewAllVidTokVideoListActivity feed = openNext(page, ViewAllVidTokVideoListActivity.class);
        waitFor("the player", () -> ViewAllVidTokVideoListActivity.privious_player != null);
        // Seven videos and the placeholder.
        assertEquals(8, ViewAllVidTokVideoListActivity.videoList.size());
        assertEquals("1017", ViewAllVidTokVideoListActivity.videoList.get(6).video_id);
        View item = ((RecyclerView) feed.findViewById(R.id.recylerviewAllVideos)).getLayoutManager().findViewByPosition(6);
        assertSame(ViewAllVidTokVideoListActivity.privious_player, ((PlayerView) item.findViewById(R.id.playerview)).getPlayer());
    }

    @Test
    public void hashtagVideoOpensFeedPlayingItItsUserOpensTheProfileAndTheFeedPagesOn() throws Exception {
        ViralBannerActivity page = openFunny();
        RecyclerView grid = page.findViewById(R.id.recyListVideos);
        waitFor("the hashtag's videos", () -> grid.getAdapter() != null);
        grid.getLayoutManager().findViewByPosition(2).performClick();

        ViewAllVidTokVideoListActivity feed = openNext(page, ViewAllVidTokVideoListActivity.class);
        waitFor("the player", () -> ViewAllVidTokVideoListActivity.privious_player != null);
        // Position 2 of the funny grid is video 1006, and the feed opens playing it at the same
        // position.
        assertEquals("1006", ViewAllVidTokVideoListActivity.videoList.get(2).video_id);
        RecyclerView list = feed.findViewById(R.id.recylerviewAllVideos);
        View item = list.getLayoutManager().findViewByPosition(2);
        assertEquals("Ben Carter", text(item, R.id.username));
        PlayerView player = item.findViewById(R.id.playerview);
        assertSame(ViewAllVidTokVideoListActivity.privious_player, player.getPlayer());
        assertTrue(ViewAllVidTokVideoListActivity.privious_player.getPlayWhenReady());

        item.findViewById(R.id.user_pic).performClick();
        // The tap stores that row's own object in Constants.videoData before the profile starts,
        // which the profile then reads.
        assertSame(ViewAllVidTokVideoListActivity.videoList.get(2), Constants.videoData);
        SearchUserProfileActivity profile = openNext(feed, SearchUserProfileActivity.class);
        View root = profile.getWindow().getDecorView();
        assertEquals("Ben Carter", text(root, R.id.txtUserName));
        assertEquals("340", text(root, R.id.txt_followers));
        // 88 + 60 + 7 likes on Ben's videos
        assertEquals("155", text(root, R.id.txt_likes));

        // Four videos, with the feed opened at position 2.
        String nextPage = pageOnAtTheEndAndRefresh(feed, ViewAllVidTokVideoListActivity.videoList, feed.mediaSources,
                () -> ViewAllVidTokVideoListActivity.privious_player, 4, 2);
        // no one is signed in: the user id is sent empty
        assertTrue(nextPage, nextPage.matches("(.*&)?hashtag=funny(&.*)?") && nextPage.matches("(.*&)?user_id=(&.*)?"));
    }
}
