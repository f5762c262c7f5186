/*
 * Keeps the application context in a static field for code that has no Context of its own; the
 * field stays null until onCreate runs. Also starts the internet checker once, at launch.
 */
package com.video.effectsmaker;

import android.app.Application;
import android.content.Context;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

public class mApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        InternetAvailabilityChecker.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
