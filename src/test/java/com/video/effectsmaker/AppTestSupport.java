/*
 * Base for the Robolectric tests. Each test gets a fresh local server fed from stubs/data, and
 * videostatus.url points at it before any screen starts, so VideoStatusClient rebuilds its client
 * for that server. Helpers start activities from the intents the app sends and run the main thread
 * while background work finishes.
 */
package com.video.effectsmaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videostatus.VideoStatusServer;

/**
 * The host's part: the server stand-in on 127.0.0.1 with the app's setting pointing at it, the
 * manifest's providers created as a device creates them, and the main thread run while waiting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected VideoStatusServer server;

    @Before
    public void startHost() throws IOException {
        server = new VideoStatusServer(new File("stubs/data"));
        System.setProperty("videostatus.url", server.url());
        // Picasso.get() takes its context from this provider, so the screens' image loads need it;
        // the authority is the application id followed by the library's suffix.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.magicallyvideomaker.mvmaster.com.squareup.picasso");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main thread until done holds, or for 10 s at the most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Virtual time moves 50 ms per round so posted callbacks run, and the short real sleep
            // lets network threads deliver. On timeout it returns quietly, and the caller's
            // assertions fail instead.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the final round posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the view and starts the activity that the tap asked for, as the system does. */
    public static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // The tap must start an activity; if none starts, the intent is null and start fails.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component, as explicit intents do.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
