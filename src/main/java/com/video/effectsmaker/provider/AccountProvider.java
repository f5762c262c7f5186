/*
 * Wraps the private preferences file named account.
 */
package com.video.effectsmaker.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored account values, kept in one SharedPreferences file.
 */
public class AccountProvider {

    private static final String CHECK_APP_VERSION_TIME = "check_app_version_time";
    private final SharedPreferences preferences;

    private AccountProvider(Context context) {
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same stored values.
     */
    public static AccountProvider sharedClass(Context context) {
        // Built on the application context, so no wrapper keeps an activity alive.
        return new AccountProvider(context.getApplicationContext());
    }

    /**
     * The time of the last release check, "yyyy-MM-dd HH:mm:ss", or "" when it was never stored.
     */
    public String getCheckAppVersionTime() {
        return preferences.getString(CHECK_APP_VERSION_TIME, "");
    }

    public void setCheckAppVersionTime(String time) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get that follows already sees the new time.
        preferences.edit().putString(CHECK_APP_VERSION_TIME, time).apply();
    }
}
