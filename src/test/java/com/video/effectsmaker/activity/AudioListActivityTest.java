/*
 * Drives AudioListActivity against an in-test media store of five tracks and Robolectric's media
 * player. It checks which tracks fit an effect's length, how taps play, pause and switch tracks,
 * and the whole pick from the editor through the start-second sheet and back.
 */
package com.video.effectsmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioListActivityTest extends AppTestSupport {

    /** The device's media store: tracks of 10 s, 21.9 s, 25 s, 300 s and 420 s. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Milliseconds, in the order the rows are returned.
         */
        static final int[] DURATIONS = {10000, 21900, 25000, 300000, 420000};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with all five rows, whatever the selection, so the filtering
            // asserted below is done by the activity itself.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID});
            for (int duration : DURATIONS) {
                cursor.addRow(new Object[]{duration, "/music/" + duration + ".mp3", "Track " + duration, "Album " + duration, 7});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Before
    public void fillMediaStore() {
        // Registered under MediaStore's authority so that the activity's queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
        for (int duration : MediaStoreProvider.DURATIONS) {
            // Robolectric's player only accepts data sources it has media info for, so each
            // track's path is registered with its length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + duration + ".mp3"), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    static AudioListActivity openAudioList(int seconds) {
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class,
                new Intent().putExtra("DURATION", seconds)).setup().get();
        // The list arrives asynchronously, and the adapter is set once it has loaded.
        waitFor(() -> activity.audioListAdapter != null);
        return activity;
    }

    static View row(AudioListActivity activity, int position) {
        // Layout must run before view holders exist for a position.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.audioListRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editorPicksTrackAndStartSecondFromAudioList() {
        // The first effect is Glitch, whose length of 22 seconds reaches the track list as
        // DURATION.
        CreateVideoActivity effects = CreateVideoActivityTest.openEffects();
        effects.frameListRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditVideoActivity editor = start(shadowOf(effects).getNextStartedActivity());
        assertEquals("Glitch", ((TextView) editor.findViewById(R.id.tv_effect_name)).getText().toString());

        editor.findViewById(R.id.btn_music).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(22, request.getIntExtra("DURATION", 0));
        AudioListActivity audioList = start(request);
        waitFor(() -> audioList.audioListAdapter != null);
        // Row 0 is the 25 s track, the shortest one that fits 22 seconds.
        row(audioList, 0).performClick();
        assertTrue(audioList.mediaPlayer.isPlaying());
        row(audioList, 0).findViewById(R.id.btn_use).performClick();
        waitFor(() -> audioList.audioCutBottomFragment.getView() != null);

        SeekBar startSeekBar = audioList.audioCutBottomFragment.getView().findViewById(R.id.sb_start_time);
        // 25000 ms is 25 seconds; subtracting the effect's 22 leaves a slider from 0 to 3.
        assertEquals(3, startSeekBar.getMax());
        startSeekBar.setProgress(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the slider to second 2 seeks the playing track to 2000 ms.
        assertEquals(2000, audioList.mediaPlayer.getCurrentPosition());
        audioList.audioCutBottomFragment.getView().findViewById(R.id.btn_done).performClick();
        assertTrue(audioList.isFinishing());

        // Hands the track list's result to the editor as the system would, which fills the
        // editor's title and start labels.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(audioList).getResultIntent());
        assertEquals("Track 25000", ((TextView) editor.findViewById(R.id.tv_audio_title)).getText().toString());
        assertEquals("2", ((TextView) editor.findViewById(R.id.tv_audio_start)).getText().toString());
    }

    @Test
    public void audioListKeepsTracksThatFitElseShowsEmptyView() {
        AudioListActivity activity = openAudioList(22);
        // Of 10, 21.9, 25, 300 and 420 seconds, only 25 and 300 are kept: 21900 ms falls short of
        // 22 seconds, and the 420 s track is left out too.
        assertEquals(2, activity.audioListAdapter.getItemCount());
        assertEquals("Track 25000", ((TextView) row(activity, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Album 300000", ((TextView) row(activity, 1).findViewById(R.id.tv_album)).getText().toString());
        assertEquals(View.GONE, activity.audioErrorView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());

        // At 301 seconds no track is kept, since 300 s is now too short, so the empty view
        // replaces the list.
        AudioListActivity none = openAudioList(301);
        assertEquals(View.VISIBLE, none.audioErrorView.getVisibility());
        assertEquals(View.GONE, none.audioListRecyclerView.getVisibility());
    }

    @Test
    public void tapsPlayPauseResumeAndSwitchTheHeardTrack() {
        AudioListActivity activity = openAudioList(22);
        activity.clickedAudioPlay(0);
        MediaPlayer first = activity.mediaPlayer;
        // A second tap on the playing row pauses it and records it as paused.
        activity.clickedAudioPlay(0);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.audioPausePosition);
        // A third tap resumes the same row.
        activity.clickedAudioPlay(0);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.audioPlayingPosition);

        activity.clickedAudioPlay(0);
        // Tapping another row while one is paused clears the pause and releases the first player,
        // which Robolectric reports as END.
        activity.clickedAudioPlay(1);
        assertEquals(-1, activity.audioPausePosition);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Row 0 plays again, on a new player set to its file.
        activity.clickedAudioPlay(0);
        assertEquals(0, activity.audioPlayingPosition);
        assertEquals(DataSource.toDataSource("/music/25000.mp3"), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
