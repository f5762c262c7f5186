/*
 * Network and storage helpers shared by the screens.
 */
package com.video.effectsmaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as offline rather than
        // failing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnectingToInternet(context);
    }

    /**
     * The app's data directory, ending in "/", where the watermark and the saved videos are kept.
     */
    public static String getDataDirectoryPath(Context context) {
        // The trailing separator lets callers append a file name directly, as in path +
        // "video.mp4".
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
