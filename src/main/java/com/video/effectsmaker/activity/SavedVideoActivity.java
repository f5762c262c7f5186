/*
 * Lists the .mp4 files in the app's data directory in path order and hands the tapped path to the
 * base activity's checkAndOpenVideoPlayerActivity. A RESULT_OK under request code DELETED_VIDEO
 * rereads the directory, so a video deleted in the preview drops out of the list.
 */
package com.video.effectsmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.utils.BaseActivity;
import com.video.effectsmaker.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the saved videos; a tap opens the preview, which may delete the video.
 */
public class SavedVideoActivity extends BaseActivity {

    public static boolean isCheckActivity;
    public static final int DELETED_VIDEO = 2;

    ListView savedVideoListView;
    ArrayList<String> savedVideoPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedvideo_activity);
        savedVideoListView = findViewById(R.id.lv_saved_videos);
        // The position indexes savedVideoPaths, the same list the adapter shows, so it always maps
        // to the row that was tapped.
        savedVideoListView.setOnItemClickListener((parent, view, position, id) ->
                checkAndOpenVideoPlayerActivity(null, savedVideoPaths.get(position)));
        loadSavedVideos();
    }

    public void loadSavedVideos() {
        // Cleared first so that a reload does not append the files a second time.
        savedVideoPaths.clear();
        File[] videos = new File(Utils.getDataDirectoryPath(this)).listFiles((dir, name) -> name.endsWith(".mp4"));
        for (File video : videos) {
            savedVideoPaths.add(video.getAbsolutePath());
        }
        // String order on full paths; all the files share one directory, so this sorts by name,
        // and "video10.mp4" comes before "video9.mp4".
        Collections.sort(savedVideoPaths);
        savedVideoListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, savedVideoPaths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadSavedVideos();
        }
    }
}
