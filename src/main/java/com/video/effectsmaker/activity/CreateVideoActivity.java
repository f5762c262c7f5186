/*
 * Shows a two-column grid of video effects loaded page by page from a remote service, with two tab
 * buttons that switch between a popular list and a newest list. onCreate writes a watermark image
 * once, prepares a what's-new dialog, runs a version check at most once per day, sets up the grid
 * (which loads the first page), and registers for connectivity changes. Both fetch methods share
 * listType, isFetching and hasMoreContents, so only one request runs at a time. A tab tapped while
 * a request is running is handled when that request's callback finds that listType has changed.
 * Retrofit callbacks run on the main thread, so they can change views directly.
 */
package com.video.effectsmaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.magicallyvideomaker.mvmaster.R;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.video.effectsmaker.Service.ResponseData;
import com.video.effectsmaker.Service.VideoStatusClient;
import com.video.effectsmaker.Service.VideoStatusService;
import com.video.effectsmaker.adapter.VideoListAdapter;
import com.video.effectsmaker.custom.VideoThemeItemDecoration;
import com.video.effectsmaker.mApplication;
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.modalclass.WhatsNewObject;
import com.video.effectsmaker.utils.BaseActivity;
import com.video.effectsmaker.utils.EndlessOnScrollListener;
import com.video.effectsmaker.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateVideoActivity extends BaseActivity implements InternetConnectivityListener {

    TextView newestTextView, popularTextView, versionNameTextView, whatsNewTextView;
    LinearLayout newestFrameLayout, popularFrameLayout, progressContainer;
    RelativeLayout noInternetLayout, btn_back;
    RecyclerView frameListRecyclerView;
    VideoListAdapter homeVideoListAdapter;
    /**
     * Holds only the most recent page returned by the service, not every item shown; each response
     * replaces it, and the adapter keeps the full list.
     */
    List<EffectClass> effectList = new ArrayList<>();
    /**
     * Set false when a page comes back empty; the end-of-scroll listener then stops asking for
     * more pages until a later non-empty page sets it true again.
     */
    boolean hasMoreContents = true;
    /**
     * Keeps at most one request in flight: set just before enqueue and cleared in both onResponse
     * and onFailure, so a failed call does not block later fetches.
     */
    boolean isFetching = false;
    /**
     * Built once in onCreate and shown only when the version check response passes its test.
     */
    Dialog whatsNewDialog;
    /**
     * The int value of each constant is sent to the service as the list-type argument of
     * getEffectsList.
     */
    public enum VideoListType{NEWEST(1), POPULAR(2);

        private final int value;

        VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }}
    /**
     * Starts on POPULAR (value 2), so the first fetch asks for the popular list.
     */
    int listType = VideoListType.POPULAR.getValue();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.createvideo_activity);
        // Resets a static flag on SavedVideoActivity each time this screen is created.
        SavedVideoActivity.isCheckActivity = false;
        frameListRecyclerView = findViewById(R.id.rv_frame_list);
        newestFrameLayout = findViewById(R.id.fl_newest);
        newestTextView = findViewById(R.id.tv_newest);
        noInternetLayout = findViewById(R.id.rv_no_internet);
        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        popularFrameLayout = findViewById(R.id.fl_popular);
        popularTextView = findViewById(R.id.tv_popular);
        progressContainer = findViewById(R.id.lv_progress_container);

        // Catches Throwable so that a failure while decoding or writing the watermark bitmap
        // cannot stop the rest of the screen from being set up.
        try {
            addAppImageToDirectory();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The dialog and its text views must exist before callLatestVersionAPI, because that
        // call's response handler fills them in and shows the dialog.
        whatsNewDialog = new Dialog(this);
        whatsNewDialog.setContentView(R.layout.whatsnew_dialog);
        versionNameTextView = whatsNewDialog.findViewById(R.id.tv_version_name);
        whatsNewTextView = whatsNewDialog.findViewById(R.id.tv_whats_new);
        callLatestVersionAPI();
        // Also triggers the first page load, so the adapter has to exist before the connectivity
        // listener below can check its item count.
        setVideoListRecyclerViewAdapter();
        // Removed again in onDestroy; between those calls, onInternetConnectivityChanged can start
        // a reload.
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(this);

        //-----------------------------Top Section Button Click-----------------------

        popularFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already active does nothing. Otherwise the tab switches
                // and the list refreshes. If a request is already running, the refresh is skipped
                // here, and that request's callback reloads the list for the new type.
                if (listType != VideoListType.POPULAR.getValue()) {
                    listType = VideoListType.POPULAR.getValue();

                    popularTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorPink));
                    newestTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorWhite));

                    fetchEffectsList(true);
                }
            }
        });

        newestFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listType != VideoListType.NEWEST.getValue()) {
                    listType = VideoListType.NEWEST.getValue();

                    newestTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorPink));
                    popularTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorWhite));

                    fetchEffectsList(true);
                }
            }
        });
    }

    //---------------------------------Video List RecyclerView Initializer-----------------------\\

    public void setVideoListRecyclerViewAdapter() {
        // Two vertical columns; items of different heights are laid out in a staggered grid.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        frameListRecyclerView.setLayoutManager(layoutManager);

        homeVideoListAdapter = new VideoListAdapter(this, false);
        VideoThemeItemDecoration itemDecorator = new VideoThemeItemDecoration(mApplication.getContext(), 8);
        frameListRecyclerView.addItemDecoration(itemDecorator);

        frameListRecyclerView.setAdapter(homeVideoListAdapter);
        // With no item animator, replaced or appended pages appear without RecyclerView's default
        // change animations.
        frameListRecyclerView.setItemAnimator(null);

        // Loads the next page when the user scrolls to the end, but only while the last page
        // received was non-empty.
        frameListRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onScrolledToEnd() {
                if (hasMoreContents)
                    fetchMoreEffectsList(false);
            }
        });

        fetchEffectsList(true);
    }

    @SuppressLint("WrongConstant")
    public void setProgressView() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void hideProgressView() {
        progressContainer.setVisibility(View.GONE);
    }

    ///---------------------------------------Fetch Effects List from API---------------------
    @SuppressLint("WrongConstant")
    public void fetchMoreEffectsList(boolean isRefresh) {
        if (Utils.isConnectingToInternet(this)) {
            if (!isFetching) {
                // A scroll-triggered call passes false, so the full progress view appears only
                // when the grid is still empty.
                if (isRefresh || homeVideoListAdapter.getItemCount() == 0) {
                    setProgressView();
                }
                isFetching = true;
                // Captured so the callback can tell whether the user switched tabs while this page
                // was loading.
                final int requestedType = listType;
                // The offset is the adapter's current item count, or null for the first page, and
                // the page size is 10. For example, with 20 items shown the next request asks for
                // 10 items starting at 20.
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(
                        homeVideoListAdapter.getItemCount() != 0 ? homeVideoListAdapter.getItemCount() : null, 10, listType, null)
                        .enqueue(new Callback<ResponseData<List<EffectClass>>>() {

                            @SuppressLint("WrongConstant")
                            @Override
                            public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                                try {
                                    hideProgressView();
                                    isFetching = false;
                                    // A tab tapped while this page loaded skipped its refresh, so
                                    // the page is dropped and the new tab is loaded instead.
                                    if (requestedType != listType) {
                                        fetchEffectsList(true);
                                    } else if (response.isSuccessful()) {
                                        if (frameListRecyclerView.getVisibility() == View.GONE) {
                                            frameListRecyclerView.setVisibility(View.VISIBLE);
                                            noInternetLayout.setVisibility(View.GONE);
                                        }
                                        // An empty page marks the end of the list, which stops
                                        // further end-of-scroll fetches.
                                        hasMoreContents = !response.body().getData().isEmpty();
                                        effectList = response.body().getData();

                                        // Appends the page to what the adapter already shows, so
                                        // scrolled pages build up in order.
                                        homeVideoListAdapter.addToVideoList(effectList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                                // Clearing the flag lets the next scroll or tab tap retry; items
                                // already shown stay.
                                isFetching = false;
                                hideProgressView();
                                if (requestedType != listType) {
                                    fetchEffectsList(true);
                                }
                            }
                        });
            }
        } else {
            // With no connection, the no-internet layout replaces the grid only when there is
            // nothing to show; items already loaded stay visible.
            if (homeVideoListAdapter.getItemCount() <= 0) {
                frameListRecyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    //---------------------------------------Fetch Effects List from API---------------------
    @SuppressLint("WrongConstant")
    public void fetchEffectsList(boolean isRefresh) {
        if (Utils.isConnectingToInternet(this)) {
            if (!isFetching) {
                if (isRefresh || homeVideoListAdapter.getItemCount() == 0) {
                    setProgressView();
                }
                isFetching = true;
                final int requestedType = listType;
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(
                        (!isRefresh && homeVideoListAdapter.getItemCount() != 0) ? homeVideoListAdapter.getItemCount() : null, 10, listType, null)
                        .enqueue(new Callback<ResponseData<List<EffectClass>>>() {

                            @SuppressLint("WrongConstant")
                            @Override
                            public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                                try {
                                    hideProgressView();
                                    isFetching = false;
                                    // A tab tapped while this page loaded skipped its refresh, so
                                    // the page is dropped and the new tab is loaded instead.
                                    if (requestedType != listType) {
                                        fetchEffectsList(true);
                                    } else if (response.isSuccessful()) {
                                        if (frameListRecyclerView.getVisibility() == View.GONE) {
                                            frameListRecyclerView.setVisibility(View.VISIBLE);
                                            noInternetLayout.setVisibility(View.GONE);
                                        }
                                        hasMoreContents = !response.body().getData().isEmpty();
                                        effectList = response.body().getData();
                                        // A refresh, even with an empty first page, replaces
                                        // everything the adapter held, so items from the other
                                        // tab are dropped.
                                        if (isRefresh || hasMoreContents) {
                                            homeVideoListAdapter.replaceVideoList(effectList);
                                        } else {
                                            homeVideoListAdapter.addToVideoList(effectList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                                isFetching = false;
                                hideProgressView();
                                // After a failure, the list is still reloaded if the tab changed
                                // while the request was running, so the grid matches the selected
                                // tab.
                                if (requestedType != listType) {
                                    fetchEffectsList(true);
                                }
                            }
                        });
            }
        } else {
            if (homeVideoListAdapter.getItemCount() <= 0) {
                frameListRecyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //---------------------------------------------What's New In Version------------------------------------------\\

    public void callLatestVersionAPI() {
        // The network call happens only when the stored timestamp is more than 24 whole hours old,
        // so the dialog can appear at most once in that window.
        if (checkLatestVersionTime()) {
            VideoStatusClient.getClient().create(VideoStatusService.class).getLatestRelease()
                    .enqueue(new Callback<ResponseData<WhatsNewObject>>() {

                        @Override
                        public void onResponse(Call<ResponseData<WhatsNewObject>> call, Response<ResponseData<WhatsNewObject>> response) {
                            // Any exception while reading the body, such as an unsuccessful
                            // response with no body, is caught and printed, and the dialog is not
                            // shown.
                            try {
                                // The dialog is shown only when the version number in the response
                                // is greater than 1.
                                if (1 < response.body().getData().getVersion()) {
                                    whatsNewTextView.setText(response.body().getData().getWhats_new());
                                    versionNameTextView.setText(response.body().getData().getVersion_name() + " " + getString(R.string.new_version_available));
                                    whatsNewDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseData<WhatsNewObject>> call, Throwable t) {
                        }
                    });
        }
    }

    //---------------------------------------Check latest Version Api Time Start\\

    public boolean checkLatestVersionTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The timestamp is stored as a string with one-second precision and parsed back with
            // the same pattern, so both sides of the subtraction use one format.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDate = dateFormat.format(calendar.getTime());

            // On the first run, the current time is stored and the method falls through to return
            // false, so the first launch never calls the service.
            if (accountProvider.getCheckAppVersionTime() == "") {
                accountProvider.setCheckAppVersionTime(currentDate);
            } else {
                Date before = dateFormat.parse(currentDate);
                Date after = dateFormat.parse(accountProvider.getCheckAppVersionTime());
                // toHours truncates, so the gap must reach 25 whole hours. For example, a stored
                // time of 10:00 and a current time of 10:59 the next day gives 24, which returns
                // false; 11:00 gives 25, which stores the new time and returns true.
                long timeDifference = TimeUnit.MILLISECONDS.toHours(before.getTime() - after.getTime());
                if (timeDifference > 24) {
                    accountProvider.setCheckAppVersionTime(currentDate);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Also reached when parsing the stored value fails, since the empty catch swallows the
        // exception.
        return false;
    }

    //----------------------------Check Internet Status----------------------
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Reloads only when the grid is empty, so a reconnect never throws away pages already
        // shown. The null check covers a callback that arrives before the adapter exists.
        if (isConnected) {
            if (homeVideoListAdapter != null && homeVideoListAdapter.getItemCount() == 0) {
                fetchEffectsList(true);
            }
        }
    }

    /**
     * Writes the watermark drawable once, scaled to 100 by 100 pixels as a PNG, to a file whose
     * path is the data directory path joined with a string resource. If the file already exists it
     * is left alone.
     */
    public void addAppImageToDirectory() {
        String path = Utils.getDataDirectoryPath(this);
        File destRoot = new File(path + getString(R.string.app_mark));
        if (!destRoot.exists()) {
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iconwatermark), 100, 100, false);
            try {
                FileOutputStream out = new FileOutputStream(Utils.getDataDirectoryPath(this) + getString(R.string.app_mark));
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // The stream is closed only on the success path; if compress or flush throws,
                // close is never reached.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the connectivity singleton from calling back into a destroyed
        // activity.
        InternetAvailabilityChecker.getInstance().removeInternetConnectivityChangeListener(this);
    }

    //----------------------------------Back Pressed-----------------

    @Override
    public void onBackPressed() {
        // Back opens MainActivity without calling super, so this activity is not finished by the
        // back action and stays in the task.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
