/*
 * Drives the templates screen against the local test server under Robolectric and checks what it
 * builds from one package folder's post list. The first test waits for the adapter, then checks
 * the four static path lists and that tapping a cell plays its preview. The second test stops the
 * server, then goes offline, to check the error path and the idle path.
 */
package com.video.effectsmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.AppTestSupport;
import com.video.effectsmaker.models.Music_Model_online;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateMusicBitVideoActivityTest extends AppTestSupport {

    /**
     * Opens the templates screen through the home screen's templates button; callers wait for any
     * loading themselves.
     */
    static CreateMusicBitVideoActivity openTemplates() {
        return open(Robolectric.setupActivity(MainActivity.class), R.id.btn_templates);
    }

    static List<String> paths(List<Music_Model_online> list) {
        List<String> paths = new ArrayList<>();
        for (Music_Model_online item : list) paths.add(item.getPath());
        return paths;
    }

    @Test
    public void gridShowsMp4PostsReversedWithAlignedPathsAndTapPlaysPreview() {
        CreateMusicBitVideoActivity activity = openTemplates();
        waitFor(() -> activity.adapter != null);
        assertFalse(activity.progressDialog.isShowing());
        String folder = server.url() + "onlinefolder/";
        // The server lists a folder's files in name order, a.mp4 before b.MP4, so the expected
        // order shows the screen reversing them and keeping both extensions.
        assertEquals(Arrays.asList(folder + "b.MP4", folder + "a.mp4"), paths(CreateMusicBitVideoActivity.selectedItemsVideo));
        // The thumbnail, preview-video and blend lists must follow the same reversed order, each
        // name placed in its own subfolder, with thumbnails and blends ending in .png.
        assertEquals(Arrays.asList(folder + "thumbs/b.png", folder + "thumbs/a.png"), paths(CreateMusicBitVideoActivity.selectedItemsThumb));
        assertEquals(Arrays.asList(folder + "thumbvideo/b.MP4", folder + "thumbvideo/a.mp4"), paths(CreateMusicBitVideoActivity.selectedItemsThumbVideo));
        assertEquals(Arrays.asList(folder + "blend/b.png", folder + "blend/a.png"), paths(CreateMusicBitVideoActivity.selectedItemsLayer));

        // Waits for both cells to be laid out, so that position 0 is bound before its thumbnail is
        // polled.
        waitFor(() -> activity.list.findViewHolderForAdapterPosition(1) != null);
        View cell = activity.list.findViewHolderForAdapterPosition(0).itemView;
        ImageView thumb = cell.findViewById(R.id.iv_thumb);
        waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
        cell.performClick();
        VideoView preview = cell.findViewById(R.id.vv_preview);
        assertTrue(preview.isPlaying());
        assertEquals(folder + "thumbvideo/b.MP4", org.robolectric.Shadows.shadowOf(preview).getVideoPath());
    }

    @Test
    public void failedRequestShowsNetworkErrorAndOfflineRequestsNothing() {
        server.stop();
        CreateMusicBitVideoActivity activity = openTemplates();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network Error ! Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        assertNull(activity.adapter);

        // Offline, the screen is expected never to create its progress dialog.
        CreateVideoActivityTest.setOnline(false);
        assertNull(openTemplates().progressDialog);
    }
}
