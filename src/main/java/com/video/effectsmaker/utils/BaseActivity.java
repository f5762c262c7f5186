/*
 * Base activity whose subclasses open the edit, export, preview and music screens, each behind a
 * check that the app's process is in the foreground. Each checkAndOpen method first stores the
 * effect, file path and requested destination in fields, then runs ForegroundCheckTask and waits
 * for its answer. If the app is in the foreground, or the check throws, the matching open method
 * builds an Intent from those fields. Otherwise nothing opens, but the fields stay set for a later
 * direct call to the open method.
 */
package com.video.effectsmaker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.video.effectsmaker.activity.EditVideoActivity;
import com.video.effectsmaker.activity.ExportVideoActivity;
import com.video.effectsmaker.activity.PreviewVideoActivity;
import com.video.effectsmaker.activity.SavedVideoActivity;
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.provider.AccountProvider;

import java.util.List;

import org.parceler.Parcels;

public class BaseActivity extends AppCompatActivity {


    /**
     * Set from AccountProvider.sharedClass in onCreate, so it is null until onCreate has run.
     */
    public AccountProvider accountProvider;
    String savedVideoPath;
    EffectClass selectedEffectClass;
    Handler fullScreenHandler = new Handler();

    /**
     * Records the last requested destination; it is written before the foreground check, so it
     * stays set even when the app is in the background and nothing opens.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;

    public enum NextOpenActivityType
    {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountProvider = AccountProvider.sharedClass(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, so nothing
        // posted to it runs after the activity stops.
        fullScreenHandler.removeCallbacksAndMessages(null);
    }


    /*
        Check if app is in foreground
        if it is in foreground open create video activity, otherwise do nothing
     */
    public void checkAndOpenCreateVideoActivity(EffectClass selectedEffectClass)
    {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        this.selectedEffectClass = selectedEffectClass;
        try {

            // get() blocks the calling thread until doInBackground returns its result.
            boolean isAppActive = new ForegroundCheckTask().execute(this).get();

            if(isAppActive)
            {
                openCreateVideoActivity();
            }

        } catch (Exception e) {
            // If the check fails or is interrupted, the screen still opens rather than being
            // skipped.
            openCreateVideoActivity();
        }
    }

    public void openCreateVideoActivity()
    {
        Intent intent = new Intent(this, EditVideoActivity.class);
        // Parcels.wrap turns the effect into a Parcelable so it can travel as an extra; the
        // receiving screen reads it under the same StringUtils.EFFECT key.
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        startActivity(intent);
    }


    public void checkAndOpenSavedVideoActivity(EffectClass selectedEffectClass, String filePath)
    {
        this.savedVideoPath = filePath;
        this.selectedEffectClass = selectedEffectClass;
        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        try {

            boolean isAppActive = new ForegroundCheckTask().execute(this).get();

            if(isAppActive)
            {
                openSavedVideoActivity();
            }

        } catch (Exception e) {
            openSavedVideoActivity();
        }
    }


    public void openSavedVideoActivity()
    {
        Intent intent = new Intent(this, ExportVideoActivity.class);
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        startActivity(intent);
        // The export screen replaces this one, because finish removes this activity from the back
        // stack.
        finish();
    }

    public void checkAndOpenVideoPlayerActivity(EffectClass selectedEffectClass, String filePath)
    {
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        this.selectedEffectClass = selectedEffectClass;
        this.savedVideoPath = filePath;
        try {

            boolean isAppActive = new ForegroundCheckTask().execute(this).get();

            if(isAppActive)
            {
                openVideoPlayerActivity();
            }

        } catch (Exception e) {
            openVideoPlayerActivity();
        }
    }


    public void openVideoPlayerActivity()
    {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
        // From SavedVideoActivity the preview starts for a result with request code DELETED_VIDEO
        // and the list stays open underneath; from any other subclass this activity is finished
        // instead.
        if(this instanceof SavedVideoActivity)
        {
            startActivityForResult(intent, SavedVideoActivity.DELETED_VIDEO);
        }
        else
        {
            startActivity(intent);
            finish();
        }
    }


    /**
     * Only an EditVideoActivity opens its audio list; on any other subclass the type is recorded
     * and nothing else happens.
     */
    public void openMusicListActivity()
    {
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
        try {
            boolean isAppActive = new ForegroundCheckTask().execute(this).get();

            if(isAppActive)
            {
                if(this instanceof EditVideoActivity)
                {
                    ((EditVideoActivity) BaseActivity.this).openAudioListActivity();
                }
            }

        } catch (Exception e) {
            if(this instanceof EditVideoActivity)
            {
                ((EditVideoActivity) BaseActivity.this).openAudioListActivity();
            }
        }
    }


    /**
     * A static nested class holds no reference to an activity; it gets the context as its first
     * argument instead.
     */
    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {



        @Override
        public Boolean doInBackground(Context... params) {
            return isAppOnForeground(params[0].getApplicationContext());
        }

        private boolean isAppOnForeground(Context context) {

            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            // A null process list is treated as not being in the foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Returns true only for a process whose name equals the package name and whose
                // importance is foreground; the app's process at a lower importance does not
                // count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
