/*
 * Loads the saved file named by SAVED_FILE_PATH into the video view without starting it. On play,
 * it passes that path and the effect from the EFFECT extra to the base activity's
 * checkAndOpenVideoPlayerActivity.
 */
package com.video.effectsmaker.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.utils.BaseActivity;
import com.video.effectsmaker.utils.StringUtils;

import org.parceler.Parcels;

/**
 * Shows a saved video; play opens it in the preview.
 */
public class ExportVideoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exportvideo_activity);
        final String videoPath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        final EffectClass effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        ((VideoView) findViewById(R.id.vv_video)).setVideoPath(videoPath);
        // The path and effect are read once here, and the listener reuses them on every tap.
        findViewById(R.id.btn_play).setOnClickListener(v -> checkAndOpenVideoPlayerActivity(effectClass, videoPath));
    }
}
