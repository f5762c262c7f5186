/*
 * Lists device audio tracks whose length fits a required duration, previews them with one shared
 * MediaPlayer, and returns the chosen track and a start time to the calling activity. onCreate
 * reads the "DURATION" extra and starts GetAudioAsync. That task queries MediaStore in the
 * background, fills audioList, then attaches an AudioListAdapter; checkAudioList shows the empty
 * view when nothing matched. clickedAudioPlay sets selectedAudioClass, which clickedAudioUse and
 * audioSelected both read, so a track has to be played before it can be used. audioSelected ends
 * the activity with RESULT_OK, the start time as a string and the wrapped AudioClass.
 */
package com.video.effectsmaker.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.adapter.AudioListAdapter;
import com.video.effectsmaker.fragment.AudioCutBottomFragment;
import com.video.effectsmaker.modalclass.AudioClass;

import java.io.IOException;
import java.util.ArrayList;

import org.parceler.Parcels;

public class AudioListActivity extends AppCompatActivity {

    RecyclerView audioListRecyclerView;
    RelativeLayout audioErrorView;
    Cursor cursor;
    Uri uri;
    ContentResolver contentResolver;
    AudioListAdapter audioListAdapter;
    Context context;
    AudioClass selectedAudioClass;
    ArrayList<AudioClass> audioList = new ArrayList<>();
    /**
     * Paused row index, or -1 for none; clickedAudioPlay keeps at most one of this and
     * audioPlayingPosition at a non -1 value.
     */
    int audioPausePosition = -1;
    int audioPlayingPosition = -1;
    /**
     * Replaced by a new instance each time a different row is played, so onPause and onDestroy act
     * on whichever player is current.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Minimum track length in seconds; onCreate overwrites it with the "DURATION" extra, whose
     * default of 0 admits every track under 420 seconds.
     */
    int requiredTimeDuration = 22;
    Handler adHandler = new Handler();
    private AdView mAdView;
    AudioCutBottomFragment audioCutBottomFragment;
    RelativeLayout backButton;
    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiolist_activity);

        context = getApplicationContext();
        mAdView=findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
       mAdView.loadAd(adRequest);
        audioErrorView=findViewById(R.id.no_audio_view);
        backButton = findViewById(R.id.ib_icon_back_audio);
        backButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { AudioListActivity.this.onBackPressed(); } });
        audioListRecyclerView = findViewById(R.id.rv_audio_list);
        requiredTimeDuration = getIntent().getIntExtra("DURATION",0);
        audioListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioCutBottomFragment = new AudioCutBottomFragment();
        // The adapter is only created in onPostExecute, so audioListAdapter stays null until the
        // query has finished.
        new GetAudioAsync().execute();

    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    private class GetAudioAsync extends AsyncTask<Void,Void,Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Built after doInBackground returns, so the adapter receives the complete filtered
            // list.
            audioListAdapter = new AudioListAdapter(AudioListActivity.this,audioList);
            audioListRecyclerView.setAdapter(audioListAdapter);
        }

        @Override
        public Void doInBackground(Void... voids) {
            contentResolver = context.getContentResolver();
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Queries every column of external audio, with no selection and the provider's default
            // order.
            cursor = contentResolver.query(uri,null,null,null,null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // Integer division truncates, so 22999 ms becomes 22 s and still passes a
                    // 22-second requirement.
                    int seconds = duration / 1000;
                    // Only tracks at least as long as required and shorter than 7 minutes
                    if (seconds >= requiredTimeDuration && seconds < 420) {
                        String audioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String audioTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String artName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                        // Each track gets an art URI built from its album id, whether or not that
                        // album has art.
                        Uri artworkUri = ContentUris.withAppendedId(sArtworkUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                        audioList.add(new AudioClass(audioTitle,audioPath,duration,artworkUri,artName));
                    }

                }
                cursor.close();
                // checkAudioList changes view visibility, so it is posted to the UI thread; it is
                // skipped entirely when the query returned a null cursor.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkAudioList();
                    }
                });
            }

            return null;
        }
    }

    @SuppressLint("WrongConstant")
    public void checkAudioList() {
        // Only switches to the empty view; a non-empty list leaves the layout unchanged.
        if (audioList.size() == 0) {
            audioListRecyclerView.setVisibility(View.GONE);
            audioErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void clickedAudioPlay(int audioPosition) {
        // Three cases: tapping the paused row resumes it, tapping the playing row pauses it, and
        // any other row stops the current player and starts a new one for that row.
        if (audioPausePosition == audioPosition) {
            audioPausePosition = -1;
            audioPlayingPosition = audioPosition;
            audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition,audioPausePosition);
            mediaPlayer.start();
        } else if (audioPlayingPosition == audioPosition) {
            audioPlayingPosition = -1;
            audioPausePosition = audioPosition;
            audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition,audioPausePosition);
            mediaPlayer.pause();
        } else {
            audioPlayingPosition = audioPosition;
            audioPausePosition = -1;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The old player is released before a new one is built, so only one decoder is held at
            // a time; prepare() blocks until the file is ready.
            mediaPlayer.release();
            try {
                mediaPlayer = new MediaPlayer();
                selectedAudioClass = audioList.get(audioPosition);
                mediaPlayer.setDataSource(selectedAudioClass.getAudioPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                Log.d("Tag: ", " " + mediaPlayer.getDuration());
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition,audioPausePosition);
            } catch (IOException exception) {
                exception.printStackTrace();
                audioPlayingPosition = -1;
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition,audioPausePosition);
            }
        }
    }
    public void clickedAudioUse(int position) {
        Bundle bundle = new Bundle();
        // "duration" is in milliseconds, as stored from MediaStore, while "fixGap" is the required
        // length in seconds.
        bundle.putInt("duration",selectedAudioClass.getDuration());
        bundle.putInt("fixGap",requiredTimeDuration);
        audioCutBottomFragment.setCancelable(false);
        audioCutBottomFragment.setArguments(bundle);
        audioCutBottomFragment.show(getSupportFragmentManager(),audioCutBottomFragment.getTag());
    }

    public void changedAudioStartTime(int startSec) {
        // Converts seconds to milliseconds, e.g. 5 becomes seekTo(5000), on the current player.
        mediaPlayer.seekTo(startSec * 1000);
    }

    public void audioSelected(int startTime) {
        Intent resultIntent = new Intent();
        // The start time is sent as a string; the track is sent as a Parcels wrapper under the
        // AUDIO_PATH key.
        resultIntent.putExtra(EditVideoActivity.START_TIME,String.valueOf(startTime));
        resultIntent.putExtra(EditVideoActivity.AUDIO_PATH, Parcels.wrap(selectedAudioClass));
        setResult(RESULT_OK,resultIntent);
        finish();
    }
}
