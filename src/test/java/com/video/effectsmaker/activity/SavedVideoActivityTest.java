/*
 * Checks the saved-videos list, the preview screen's delete path back to that list, and the export
 * screen's hand-off to the preview. Saved videos are empty files made in the app's files folder.
 * Each next screen is started from the intent the previous one recorded, and the preview's result
 * is handed back by hand.
 */
package com.video.effectsmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.AppTestSupport;
import com.video.effectsmaker.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

public class SavedVideoActivityTest extends AppTestSupport {

    /**
     * createNewFile returns false when the file already exists, so each name must be new within a
     * test.
     */
    static File savedVideo(String name) throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        assertTrue(video.createNewFile());
        return video;
    }

    static String videoPath(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.vv_video)).getVideoPath();
    }

    @Test
    public void listOpensPreviewWhoseDeleteReloadsTheList() throws IOException {
        File first = savedVideo("first.mp4");
        File second = savedVideo("second.mp4");
        SavedVideoActivity saved = open(Robolectric.setupActivity(MainActivity.class), R.id.btn_saved);
        assertEquals(2, saved.savedVideoListView.getAdapter().getCount());

        // Tapping the first item must start the preview for a result under DELETED_VIDEO while the
        // list stays open.
        shadowOf(saved.savedVideoListView).performItemClick(0);
        ShadowActivity.IntentForResult request = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(SavedVideoActivity.DELETED_VIDEO, request.requestCode);
        assertFalse(saved.isFinishing());
        PreviewVideoActivity preview = start(request.intent);
        assertEquals(first.getPath(), videoPath(preview));

        preview.findViewById(R.id.btn_delete).performClick();
        assertFalse(first.exists());
        assertTrue(preview.isFinishing());
        // Robolectric does not pass results between activities started separately like this, so
        // the preview's result is delivered explicitly; the list must then reload without the
        // deleted file.
        shadowOf(saved).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(1, saved.savedVideoListView.getAdapter().getCount());
        assertEquals(second.getPath(), saved.savedVideoListView.getAdapter().getItem(0));
    }

    @Test
    public void savedVideoScreenShowsVideoAndPlayOpensPreview() throws IOException {
        String path = savedVideo("made.mp4").getPath();
        SavedVideoActivity caller = Robolectric.setupActivity(SavedVideoActivity.class);
        // With a null first argument, the call must finish this screen and start the export screen
        // for the given path.
        caller.checkAndOpenSavedVideoActivity(null, path);
        assertTrue(caller.isFinishing());
        ExportVideoActivity export = start(shadowOf(caller).getNextStartedActivity());
        assertEquals(path, videoPath(export));

        export.findViewById(R.id.btn_play).performClick();
        Intent preview = shadowOf(export).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra(StringUtils.SAVED_FILE_PATH));
        assertTrue(export.isFinishing());
    }
}
