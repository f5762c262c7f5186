/*
 * Supplies the Retrofit instance for the API, built with Gson parsing and main-thread callbacks
 * and cached in a static field.
 */
package com.video.effectsmaker.Service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoStatusClient {

    /**
     * The API server's address. The system property videostatus.url points the app at another
     * server; without it the app uses its own.
     */
    public static String getBaseUrl() {
        return System.getProperty("videostatus.url", "https://api.videostatus.example/");
    }

    private static Retrofit retrofit;

    /**
     * Built once for each base URL, so all requests share one HTTP client and its connections.
     */
    public static Retrofit getClient() {
        // The address is read again on each call, so a changed videostatus.url property swaps in a
        // new instance on the next getClient; the tests rely on this to reach their local server.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main thread, where they may touch views.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
