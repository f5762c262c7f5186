/*
 * Opens the effects, templates and saved-videos screens from three buttons, and asks at launch for
 * permission to read audio when it is not yet granted.
 */
package com.video.effectsmaker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.magicallyvideomaker.mvmaster.R;

/**
 * Home screen: effects, templates and saved videos. Asks for the permission to read device audio.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.btn_effects).setOnClickListener(v -> startActivity(new Intent(this, CreateVideoActivity.class)));
        findViewById(R.id.btn_templates).setOnClickListener(v -> startActivity(new Intent(this, CreateMusicBitVideoActivity.class)));
        findViewById(R.id.btn_saved).setOnClickListener(v -> startActivity(new Intent(this, SavedVideoActivity.class)));

        // From API 33 audio files are read under READ_MEDIA_AUDIO; below it, READ_EXTERNAL_STORAGE
        // covers them.
        String audioPermission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The system dialog only appears when the permission is missing, and its answer arrives
        // asynchronously, after onCreate has returned.
        if (ContextCompat.checkSelfPermission(this, audioPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{audioPermission}, 1);
        }
    }
}
