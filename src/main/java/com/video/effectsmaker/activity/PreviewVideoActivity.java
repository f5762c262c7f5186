/*
 * Starts playback of the file named by SAVED_FILE_PATH as soon as the screen is created; delete
 * removes the file and closes the screen.
 */
package com.video.effectsmaker.activity;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.utils.StringUtils;

import java.io.File;

/**
 * Plays a saved video; delete removes the file and returns RESULT_OK.
 */
public class PreviewVideoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewvideo_activity);
        final String videoPath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        VideoView videoView = findViewById(R.id.vv_video);
        videoView.setVideoPath(videoPath);
        videoView.start();
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            // RESULT_OK goes back whatever delete returns; the saved list rereads the directory on
            // that result, so it shows the files that really remain.
            new File(videoPath).delete();
            setResult(RESULT_OK);
            finish();
        });
    }
}
