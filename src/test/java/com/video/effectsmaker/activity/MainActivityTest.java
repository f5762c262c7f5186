/*
 * Starts the app from its launcher intent and checks the home screen's permission request and the
 * screen each of its three buttons opens.
 */
package com.video.effectsmaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.AppTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void launcherAsksForAudioAndOpensItsThreeEntries() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity home = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The audio-media read permission must be the only one requested on launch.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        int[] entries = {R.id.btn_effects, R.id.btn_templates, R.id.btn_saved};
        Class<?>[] screens = {CreateVideoActivity.class, CreateMusicBitVideoActivity.class, SavedVideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
