/*
 * Exercises the effects screen against the local test server: paging, the popular and newest tabs,
 * offline and reconnect handling, the what's-new dialog and the watermark file. Each test opens
 * the screen from the home screen and waits for isFetching to clear before reading the grid
 * through names. Network state is changed through setOnline, which the templates test also uses.
 */
package com.video.effectsmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.magicallyvideomaker.mvmaster.R;
import com.video.effectsmaker.AppTestSupport;
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.provider.AccountProvider;
import com.video.effectsmaker.utils.StringUtils;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateVideoActivityTest extends AppTestSupport {

    /**
     * The first page each tab is expected to show, ten names each: most viewed first here, and
     * newest first below; several effects appear in both.
     */
    static final List<String> POPULAR = Arrays.asList("Glitch", "Hearts", "Blur", "Smoke", "Fire", "Zoom", "Sparkle", "Rain", "Mirror", "Neon");
    static final List<String> NEWEST = Arrays.asList("Prism", "Zoom", "Mirror", "Hearts", "Rain", "Snow", "Fire", "Blur", "Retro", "Sparkle");

    /**
     * Waits for the first fetch to end, whether it succeeded or failed.
     */
    static CreateVideoActivity openEffects() {
        CreateVideoActivity activity = open(Robolectric.setupActivity(MainActivity.class), R.id.btn_effects);
        waitFor(() -> !activity.isFetching);
        return activity;
    }

    /** The names that the grid's cells show, in order. */
    static List<String> names(CreateVideoActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = activity.homeVideoListAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for every position instead of reading laid-out cells,
            // because the grid lays out only the visible ones; this way rows scrolled off screen
            // are counted too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.frameListRecyclerView, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        // Offline leaves no active network; online sets a connected Wi-Fi network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        // Changing the shadow alone reaches no listener until this connectivity broadcast is
        // delivered to the receivers registered for it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void gridShowsMostViewedPageAndTapOpensEditor() {
        CreateVideoActivity activity = openEffects();
        assertEquals(POPULAR, names(activity));
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
        RecyclerView.ViewHolder cell = activity.frameListRecyclerView.findViewHolderForAdapterPosition(0);
        // The thumbnail can arrive after the grid is filled, so it is polled for first.
        waitFor(() -> ((ImageView) cell.itemView.findViewById(R.id.iv_thumb)).getDrawable() != null);
        assertNotNull(((ImageView) cell.itemView.findViewById(R.id.iv_thumb)).getDrawable());

        cell.itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        // The tapped cell's effect is expected to reach the editor as a Parceler-wrapped
        // EffectClass under StringUtils.EFFECT.
        assertEquals("Glitch", ((EffectClass) Parcels.unwrap(editor.getParcelableExtra(StringUtils.EFFECT))).getName());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabSwitchRefetchesAndRecoloursButSecondTapDoesNothing() {
        CreateVideoActivity activity = openEffects();
        int pink = ContextCompat.getColor(activity, R.color.colorPink);
        // Switching tabs must refetch the first page in the other order, turn the selected label
        // pink and turn the other label white.
        activity.newestFrameLayout.performClick();
        waitFor(() -> !activity.isFetching);
        assertEquals(NEWEST, names(activity));
        assertEquals(pink, activity.newestTextView.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorWhite), activity.popularTextView.getCurrentTextColor());

        // A tap on the tab that is already selected must start no fetch, so isFetching is checked
        // at once rather than waited for.
        activity.newestFrameLayout.performClick();
        assertFalse(activity.isFetching);
        activity.popularFrameLayout.performClick();
        waitFor(() -> !activity.isFetching);
        assertEquals(POPULAR, names(activity));
        assertEquals(pink, activity.popularTextView.getCurrentTextColor());

        // After a scroll down, a tab switch must still leave exactly the first newest page, not
        // append to what was already loaded.
        activity.frameListRecyclerView.scrollBy(0, 100000);
        activity.newestFrameLayout.performClick();
        waitFor(() -> !activity.isFetching);
        assertEquals(NEWEST, names(activity));
    }

    @Test
    public void failedListRequestHidesTheSpinner() {
        // With the server stopped every request fails, yet the spinner must be hidden once the
        // fetch ends.
        server.stop();
        CreateVideoActivity activity = openEffects();
        assertEquals(View.GONE, activity.progressContainer.getVisibility());
    }

    @Test
    public void scrollingAppendsPagesUntilAnEmptyOne() {
        CreateVideoActivity activity = openEffects();
        // Scrolling to the end loads the next page; the expected list shows three more effects
        // after the first ten, in the same popular order.
        activity.frameListRecyclerView.scrollBy(0, 100000);
        waitFor(() -> !activity.isFetching);
        assertEquals(Arrays.asList("Glitch", "Hearts", "Blur", "Smoke", "Fire", "Zoom", "Sparkle", "Rain", "Mirror", "Neon",
                "Prism", "Retro", "Snow"), names(activity));
        assertTrue(activity.hasMoreContents);

        // The next page is expected to be empty, which clears hasMoreContents; after that,
        // reaching the end again starts no fetch and the count stays at 13.
        activity.frameListRecyclerView.scrollBy(0, 100000);
        waitFor(() -> !activity.isFetching);
        assertFalse(activity.hasMoreContents);
        activity.frameListRecyclerView.scrollBy(0, -200);
        activity.frameListRecyclerView.scrollBy(0, 100000);
        assertFalse(activity.isFetching);
        assertEquals(13, activity.homeVideoListAdapter.getItemCount());
    }

    @Test
    public void offlineShowsNoInternetViewAndReconnectLoads() {
        // Offline before opening, the screen must show its no-internet view instead of the grid.
        setOnline(false);
        CreateVideoActivity activity = openEffects();
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(View.GONE, activity.frameListRecyclerView.getVisibility());

        setOnline(true);
        waitFor(() -> activity.homeVideoListAdapter.getItemCount() > 0 && !activity.isFetching);
        assertEquals(POPULAR, names(activity));
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.frameListRecyclerView.getVisibility());
    }

    @Test
    public void whatsNewShowsOnlyMoreThan24HoursAfterTheStoredCheck() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AccountProvider accountProvider = AccountProvider.sharedClass(RuntimeEnvironment.getApplication());
        // (24 × 60 + 59) minutes is 24 h 59 min before now; for that stored check no dialog shows
        // and the stored time stays unchanged.
        String checked = format.format(new Date(System.currentTimeMillis() - (24 * 60 + 59) * 60000L));
        accountProvider.setCheckAppVersionTime(checked);
        CreateVideoActivity activity = openEffects();
        assertFalse(activity.whatsNewDialog.isShowing());
        assertEquals(checked, accountProvider.getCheckAppVersionTime());

        // 25 hours before now must show the dialog and overwrite the stored time with the current
        // one.
        accountProvider.setCheckAppVersionTime(format.format(new Date(System.currentTimeMillis() - 25 * 3600000L)));
        CreateVideoActivity later = openEffects();
        waitFor(() -> later.whatsNewDialog.isShowing());
        // Only the first 13 characters, the date and the hour, are compared, so minutes and
        // seconds passing during the test do not matter.
        assertEquals(format.format(new Date()).substring(0, 13), accountProvider.getCheckAppVersionTime().substring(0, 13));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.0 new version available", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Faster effects and new templates.", ((TextView) dialog.findViewById(R.id.tv_whats_new)).getText().toString());
    }

    @Test
    public void watermarkIsWrittenOnceAs100x100Png() throws Exception {
        openEffects();
        File mark = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_mark.png");
        byte[] png = Files.readAllBytes(mark.toPath());
        // A PNG file starts with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // confirm the format.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap bitmap = BitmapFactory.decodeFile(mark.getPath());
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());

        // Shrinking the file to one byte and reopening the screen shows that an existing watermark
        // is never rewritten.
        Files.write(mark.toPath(), new byte[]{1});
        openEffects();
        assertEquals(1, mark.length());
    }
}
