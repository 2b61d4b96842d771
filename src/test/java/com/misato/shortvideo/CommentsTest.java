/*
 * Exercises the comments panel over video lists against the local server: listing, sending, the
 * counts that follow in the feed and on the server, blank text, a failing send, and when a user's
 * video lets its comments open. Helpers open the panel by clicking a row's comment_layout, which
 * puts a CommentFragment in R.id.commentContainer, and send by typing into etMessage and clicking
 * btnSend. Each test starts from AppTestBase's reset state and the server's starting data.
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.fragments.CommentFragment;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CommentsTest extends AppTestBase {

    private static Fragment comments(FragmentActivity activity) {
        // Null when no panel is in the container; tests use that to see a panel refused or closed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.commentContainer);
    }

    /** Opens the comments of the feed's first video and waits for its comments to be listed. */
    private RecyclerView openComments() {
        feedPage(0).findViewById(R.id.comment_layout).performClick();
        // idle(0) runs the fragment transaction the click posted without moving the clock.
        idle(0);
        assertTrue(comments(dashboard) instanceof CommentFragment);
        RecyclerView rv = comments(dashboard).getView().findViewById(R.id.rvComments);
        // Two is how many comments the server holds for the feed's first video.
        waitFor("the comments", () -> rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    private void send(String message) {
        View view = comments(dashboard).getView();
        ((EditText) view.findViewById(R.id.etMessage)).setText(message);
        view.findViewById(R.id.btnSend).performClick();
    }

    private String feedCommentCount() {
        return text(feedPage(0), R.id.comment_txt);
    }

    @Test
    public void commentsListedAndNewCommentCounted() throws Exception {
        openFeed();
        assertEquals("2", feedCommentCount());
        RecyclerView rv = openComments();
        idle(0);
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("Ben Carter", text(first, R.id.username));
        assertEquals("Great moves!", text(first, R.id.message));
        assertEquals("Teach me this one", text(rv.getLayoutManager().findViewByPosition(1), R.id.message));

        send("So smooth");
        // Listed once the adapter holds a third item after the two loaded ones.
        waitFor("the new comment listed", () -> rv.getAdapter().getItemCount() == 3);
        idle(0);
        assertEquals("So smooth", text(rv.getLayoutManager().findViewByPosition(2), R.id.message));
        // sent by no signed-in user, it has no picture: the placeholder shows
        ImageView pic = rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.user_pic);
        // getCreatedFromResId tells which resource made the drawable, so this checks the user
        // placeholder shows rather than a loaded picture.
        assertEquals(R.drawable.user, shadowOf(pic.getDrawable()).getCreatedFromResId());
        assertEquals("", text(comments(dashboard).getView(), R.id.etMessage));
        assertEquals("3", feedCommentCount());
        // Read from the server's own record, so this checks what was stored, not what the app
        // shows.
        assertEquals(3, FeedJobsTest.serverVideo(server.baseUrl(), "101", "1001").getInt("comments_count"));
    }

    @Test
    public void blankCommentSendsNothingAndFailedCommentShowsRetry() throws Exception {
        openFeed();
        RecyclerView rv = openComments();
        View retry = feed.getView().findViewById(R.id.llNoInternet);
        // Empty and whitespace-only text; idle(200) runs anything these sends posted before the
        // real comment goes out.
        send("");
        send("   ");
        idle(200);
        // a real comment afterwards: had a blank one gone out, the server's refusal would show the retry view
        send("ok");
        waitFor("the one real comment", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, FeedJobsTest.serverVideo(server.baseUrl(), "101", "1001").getInt("comments_count"));
        assertEquals("3", feedCommentCount());
        assertEquals(View.GONE, retry.getVisibility());

        // A missing path makes the next send fail at the server.
        Constants.BASE_URL = server.baseUrl() + "missing/";
        send("lost");
        waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        // The failed comment leaves both the shown and the stored count at 3.
        assertEquals("3", feedCommentCount());
        assertEquals(3, FeedJobsTest.serverVideo(server.baseUrl(), "101", "1001").getInt("comments_count"));
    }

    @Test
    public void commentAfterTheNextPageCountsOnThatPagesVideo() {
        openFeed();
        SimpleExoPlayer first = MainFragment.privious_player;
        ((RecyclerView) feed.getView().findViewById(R.id.recyclerView)).scrollToPosition(5);
        waitFor("the next page", () -> feed.videoList.size() == 11 && MainFragment.privious_player != first);
        feedPage(5).findViewById(R.id.comment_layout).performClick();
        idle(0);
        send("First!");
        // The sixth entry is the second page's first video; its count going to 1 while the first
        // video keeps 2 shows the comment went to the right video.
        waitFor("the count of video 1006", () -> "1".equals(feed.videoList.get(5).video_comment_count));
        assertEquals("2", feed.videoList.get(0).video_comment_count);
    }

    private ActivityController<ViewVideoUserActivity> openUserVideos(String userId, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoUserActivity.class)
                .putExtra("user_id", userId).putExtra("positionbid", position);
        // The player before opening is kept so the wait sees a new one, since an earlier screen's
        // player may still be in the static field.
        SimpleExoPlayer before = ViewVideoUserActivity.privious_player;
        ActivityController<ViewVideoUserActivity> opened = Robolectric.buildActivity(ViewVideoUserActivity.class, intent).setup();
        waitFor("the user's videos", () -> ViewVideoUserActivity.videoList.size() > 0
                && ViewVideoUserActivity.privious_player != before);
        // The screen's currentPage must start at the positionbid extra.
        assertEquals(position, ViewVideoUserActivity.currentPage);
        return opened;
    }

    private static void clickComments(ViewVideoUserActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recylerviewAllVideos);
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.comment_layout).performClick();
        idle(0);
    }

    @Test
    public void userVideoCommentRules() {
        ActivityController<ViewVideoUserActivity> opened = openUserVideos("101", 2);
        ViewVideoUserActivity aiko = opened.get();
        assertEquals("Private", ViewVideoUserActivity.videoList.get(2).comment_video_flag);
        clickComments(aiko, 2);
        // A Private flag lets the click open no panel.
        assertNull(comments(aiko));
        // The first screen is destroyed before the second is opened, since both use
        // ViewVideoUserActivity's static list and player.
        opened.pause().stop().destroy();

        ViewVideoUserActivity ben = openUserVideos("102", 1).get();
        assertEquals("1006", ViewVideoUserActivity.videoList.get(1).video_id);
        assertEquals("Friends", ViewVideoUserActivity.videoList.get(1).comment_video_flag);
        clickComments(ben, 1);
        // A Friends video opens the panel while following_flag is as served.
        assertTrue(comments(ben) instanceof CommentFragment);

        comments(ben).getView().findViewById(R.id.imgClose).performClick();
        // One second of looper time lets the panel's removal run to its end.
        idle(1000); // the closing animation
        assertNull(comments(ben));
        // With following_flag turned to false on the same Friends video, the click opens nothing.
        ViewVideoUserActivity.videoList.get(1).following_flag = "false";
        clickComments(ben, 1);
        assertNull(comments(ben));
    }
}
