package com.misato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.misato.shortvideo.activity.DashboardActivity;
import com.misato.shortvideo.fragments.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedTest extends AppTestBase {

    private MainFragment openFeed() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        MainFragment feed = (MainFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor("the first page", () -> feed.videoList.size() > 0 && MainFragment.privious_player != null);
        return feed;
    }

    @Test
    public void firstPageShownAndCurrentVideoPlays() {
        MainFragment feed = openFeed();
        // one page of five videos and the placeholder that asks for the next page
        assertEquals(6, feed.videoList.size());
        assertEquals("1001", feed.videoList.get(0).video_id);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Aiko Tanaka", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals("#dance", ((TextView) first.findViewById(R.id.desc_txt)).getText().toString());
        PlayerView playerView = first.findViewById(R.id.playerview);
        assertSame(MainFragment.privious_player, playerView.getPlayer());
        assertTrue(MainFragment.privious_player.getPlayWhenReady());
    }
}
