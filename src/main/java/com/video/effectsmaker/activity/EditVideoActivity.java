/*
 * Displays the effect received as a parcel under StringUtils.EFFECT, together with the music
 * picked for it. Tapping the music button leads to the track list, which gets the effect's length
 * in seconds as DURATION. The pick comes back through onActivityResult: an AudioClass parcel under
 * AUDIO_PATH and the start second as a string under START_TIME. These two values fill the audio
 * labels.
 */
package com.video.effectsmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.magicallyvideomaker.mvmaster.R;
import com.squareup.picasso.Picasso;
import com.video.effectsmaker.modalclass.AudioClass;
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.utils.BaseActivity;
import com.video.effectsmaker.utils.StringUtils;

import org.parceler.Parcels;

/**
 * Shows the chosen effect and lets the user pick the music for it.
 */
public class EditVideoActivity extends BaseActivity {

    public static final String START_TIME = "START_TIME";
    public static final String AUDIO_PATH = "AUDIO_PATH";
    /**
     * Request code that onActivityResult matches; a result under any other code is ignored.
     */
    static final int AUDIO_REQUEST = 1;

    EffectClass effectClass;
    TextView audioTitleTextView, audioStartTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editvideo_activity);
        // The effect extra must be present, because its name, thumbnail and duration are read from
        // it at once.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        ((TextView) findViewById(R.id.tv_effect_name)).setText(effectClass.getName());
        Picasso.get().load(effectClass.getThumb()).into((ImageView) findViewById(R.id.iv_effect_thumb));
        audioTitleTextView = findViewById(R.id.tv_audio_title);
        audioStartTextView = findViewById(R.id.tv_audio_start);
        findViewById(R.id.btn_music).setOnClickListener(v -> openMusicListActivity());
    }

    /**
     * Lists the tracks at least as long as the effect.
     */
    public void openAudioListActivity() {
        Intent intent = new Intent(this, AudioListActivity.class);
        intent.putExtra("DURATION", effectClass.getDuration());
        startActivityForResult(intent, AUDIO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both labels as they were.
        if (requestCode == AUDIO_REQUEST && resultCode == RESULT_OK) {
            AudioClass audioClass = Parcels.unwrap(data.getParcelableExtra(AUDIO_PATH));
            audioTitleTextView.setText(audioClass.getTitle());
            audioStartTextView.setText(data.getStringExtra(START_TIME));
        }
    }
}
