/*
 * Resolves the launcher activity from the app's own package manager and starts it through
 * AppTestSupport against the local server. Then prints its visible texts, depth first.
 */
package com.video.effectsmaker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * The app's start (README): runs the manifest's launcher activity under Robolectric and prints
 * the texts that its screen shows. Not one of the tests.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Activity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        System.out.println("Screen " + launcher.getClass().getSimpleName() + " shows:");
        print(launcher.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden group hides its children too, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels are printed too.
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
