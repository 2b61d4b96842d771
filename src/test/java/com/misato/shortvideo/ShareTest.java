/*
 * Exercises the share bottom sheet, VideoActionFragment. The tests check that the sheet is dropped
 * when its activity is recreated and that copy puts the video URL on the clipboard. They also
 * check that save writes the served bytes to NewTiktok/<video id>.mp4 under external storage, and
 * that a failed download shows Error and writes nothing. openShareSheet opens the sheet from the
 * feed's first video, 1001, the id that savedFile then names.
 */
package com.misato.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;


import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.fragments.MainFragment;
import com.misato.shortvideo.fragments.VideoActionFragment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

    /** Taps share on the feed's first video and returns the bottom sheet it opens. */
    private VideoActionFragment openShareSheet() {
        feedPage(0).findViewById(R.id.shared_layout).performClick();
        idle(0);
        // The sheet is expected to be the feed's only child fragment, which is why the count is
        // checked before index 0 is cast.
        assertEquals(1, feed.getChildFragmentManager().getFragments().size());
        VideoActionFragment sheet = (VideoActionFragment) feed.getChildFragmentManager().getFragments().get(0);
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    @Test
    public void shareSheetRecreatedWithItsScreenClosesAtOnce() {
        // The screen opens directly on user 102's videos, so the sheet's host here is
        // ViewVideoUserActivity rather than the feed.
        Intent watch = new Intent().putExtra("positionbid", 0).putExtra("user_id", "102");
        ActivityController<ViewVideoUserActivity> videos = Robolectric.buildActivity(ViewVideoUserActivity.class, watch).setup();
        waitFor("the player", () -> ViewVideoUserActivity.privious_player != null);
        RecyclerView list = videos.get().findViewById(R.id.recylerviewAllVideos);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.shared_layout).performClick();
        idle(0);
        assertEquals(1, videos.get().getSupportFragmentManager().getFragments().size());
        // the video and the callback that it was opened with are not kept
        videos.recreate();
        idle(0);
        // An empty fragment list after recreate means the sheet dismissed itself instead of being
        // restored.
        assertTrue(videos.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    private static File savedFile(String videoId) {
        // The download is expected under the external storage root, named by the video id.
        return new File(Environment.getExternalStorageDirectory(), "NewTiktok/" + videoId + ".mp4");
    }

    @Test
    public void shareSheetCopiesLinkAndSavesVideo() throws Exception {
        openFeed();
        String url = feed.videoList.get(0).video_url;
        VideoActionFragment sheet = openShareSheet();

        sheet.getView().findViewById(R.id.copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the video URL exactly.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link Copy in clipboard", ShadowToast.getTextOfLatestToast());

        sheet.getView().findViewById(R.id.save_video_layout).performClick();
        File saved = savedFile("1001");
        // The wait needs both the file and a closed progress dialog, so the comparison below reads
        // a finished file rather than one still being written.
        waitFor("the download", () -> saved.exists() && !MainFragment.determinant_dialog.isShowing());
        // The sheet is expected to be removed once saving ends.
        assertFalse(sheet.isAdded());
        // Fetching the same URL again gives the reference bytes to compare with.
        byte[] served = new URL(url).openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void failingDownloadShowsErrorAndLeavesNoFile() {
        openFeed();
        feed.videoList.get(0).video_url = server.baseUrl() + "media/gone.mp4"; // the server answers 404
        VideoActionFragment sheet = openShareSheet();
        sheet.getView().findViewById(R.id.save_video_layout).performClick();
        // The Error toast is the sign that the failed download has been handled.
        waitFor("the error", () -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MainFragment.determinant_dialog.isShowing());
        assertFalse(savedFile("1001").exists());
        // File.list gives null when the folder does not exist, so either no folder or an empty one
        // passes, meaning no partial file was left behind.
        String[] left = savedFile("1001").getParentFile().list();
        assertTrue(left == null || left.length == 0);
    }
}
