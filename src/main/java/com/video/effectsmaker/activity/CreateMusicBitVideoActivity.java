/*
 * Fetches a list of online video posts from a server and shows them in a two-column grid. onCreate
 * clears the static lists and path fields, and initData starts LoadVideoTask only when the network
 * is available, with a progress dialog up until the task ends. The task posts a form to
 * "getvideostatusfortest.php". onPostExecute then parses the same JSON four times, into video,
 * thumbnail, preview-video and blend-layer lists. Each list gets one entry per post whose
 * "file_name" ends in ".mp4" or ".MP4", so equal indices refer to the same post. All four are
 * reversed together before the adapter is built.
 */
package com.video.effectsmaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.magicallyvideomaker.mvmaster.R;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.video.effectsmaker.Service.VideoStatusClient;
import com.video.effectsmaker.adapter.MusicBit_Adapter;
import com.video.effectsmaker.models.Music_Model_online;
import com.video.effectsmaker.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMusicBitVideoActivity extends AppCompatActivity implements InternetConnectivityListener {

    /**
     * Static path fields live beyond this activity instance; onCreate resets full_folder_path and
     * timespectrum to null and sets both base paths to the same value.
     */
    public static String full_folder_path;
    public static String TARGET_BASE_PATH;
    public static String mainpath;
    /**
     * These four static lists are cleared in onCreate before loading, so reopening the screen does
     * not append a second copy of the posts to the earlier entries.
     */
    public static ArrayList<Music_Model_online> selectedItemsLayer = new ArrayList<>();
    public static ArrayList<Music_Model_online> selectedItemsVideo = new ArrayList<>();
    public static ArrayList<Music_Model_online> selectedItemsThumb = new ArrayList<>();
    public static ArrayList<Music_Model_online> selectedItemsThumbVideo = new ArrayList<>();
    public static String timespectrum;
    public ArrayList<Object> bgPaths;
    public ProgressDialog dialog;
    public String pass = "YOUR_SERVER_PASSWORD";
    public ProgressDialog progressDialog;
    RelativeLayout mainlayout;
    RecyclerView list;
    PowerManager powerManager;
    MusicBit_Adapter adapter;
    SharedPreferences sharedPreferences;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createmusicbitvideo_activity);
        CreateMusicBitVideoActivity.timespectrum = null;
        sharedPreferences = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        dialog = new ProgressDialog(getApplicationContext());
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        selectedItemsVideo.clear();
        selectedItemsThumb.clear();
        selectedItemsThumbVideo.clear();
        selectedItemsLayer.clear();


        list = findViewById(R.id.list1);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mainlayout = findViewById(R.id.mainlayout);
        GridLayoutManager lm = new GridLayoutManager(this, 2);
        list.setHasFixedSize(true);
        list.setLayoutManager(lm);

        final File dir = new ContextWrapper(getApplicationContext()).getDir("myvideo", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // External storage root, then "/", the app_name string and a trailing "/"; the same string
        // is stored in TARGET_BASE_PATH and mainpath.
        String basePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(ir.mahdi.mzip.R.string.app_name) + "/";
        CreateMusicBitVideoActivity.TARGET_BASE_PATH = basePath;
        CreateMusicBitVideoActivity.mainpath = basePath;
        full_folder_path = null;

        initData();


    }

    @SuppressLint("WrongConstant")
    private void initData() {
        // When offline nothing else happens: no dialog or message is shown and the grid stays
        // empty.
        if (Utils.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The single argument becomes objects[0] in doInBackground and is sent as the "token"
            // form field.
            new LoadVideoTask().execute("YOUR_FCM_TOKEN");
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
    }

    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        String onlineFolderName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onlineFolderName is read before the background step starts and is sent as the
            // "package" field.
            onlineFolderName = getString(R.string.onlinefolder);
        }

        @Override
        public String doInBackground(Object... objects) {
            String url = VideoStatusClient.getBaseUrl() + "getvideostatusfortest.php";

            // Form-encoded POST body; onlineFolderName was read in onPreExecute, which runs on the
            // UI thread before this method.
            RequestBody body = new FormBody.Builder()
                    .add("package", onlineFolderName)
                    .add("password", pass)
                    .add("token", objects[0].toString())
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            OkHttpClient client = new OkHttpClient();

            try {
                Response response = client.newCall(request).execute();
                // A non-2xx response is closed and turned into an IOException, so it ends up in
                // the same catch as a connection failure.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    // string() reads the whole body into memory and closes the response.
                    return response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any IOException leads to null, which onPostExecute treats as a network error.
            return null;
        }

        @Override
        public void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // null means the request failed or returned a non-2xx status; only a non-null body is
            // parsed.
            if (jsonString != null) {
                // Each getter re-parses the whole JSON string on its own; each one shows a toast
                // and returns what it had collected if parsing fails.
                selectedItemsVideo.addAll(getVideoList(jsonString));
                selectedItemsThumb.addAll(getThumbsList(jsonString));
                selectedItemsThumbVideo.addAll(getThumbvideoList(jsonString));
                selectedItemsLayer.addAll(getLayerList(jsonString));

                if (selectedItemsVideo != null) {
                    // All four lists are reversed together so their indices stay aligned, e.g.
                    // server order A, B, C becomes C, B, A in every list.
                    Collections.reverse(selectedItemsVideo);
                    Collections.reverse(selectedItemsThumb);
                    Collections.reverse(selectedItemsThumbVideo);
                    Collections.reverse(selectedItemsLayer);
                    // The layer list is not passed to the adapter; other code can reach it only
                    // through the static selectedItemsLayer field.
                    adapter = new MusicBit_Adapter(getApplicationContext(), selectedItemsVideo, selectedItemsThumbVideo, selectedItemsThumb, bgPaths);
                    list.setAdapter(adapter);
                }
                // The dialog is dismissed on both branches, so the screen never stays blocked
                // after the task ends.
                progressDialog.dismiss();
            } else {
                Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }

        /**
         * Keeps only names ending in exactly ".mp4" or ".MP4"; a name such as "clip.Mp4" is
         * skipped here and in the other three getters, so list lengths match.
         */
        private ArrayList<Music_Model_online> getVideoList(String jsonString) {
            ArrayList<Music_Model_online> al = new ArrayList<>();
            try {
                JSONObject mainObj = new JSONObject(jsonString);
                JSONObject dataObject = mainObj.getJSONObject("data");
                if (dataObject != null) {
                    al.clear();
                    // A missing "data" or "posts" key throws JSONException, which leads to the
                    // toast in the catch below.
                    JSONArray posts = dataObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String str = post.getString("file_name");
                        if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                            al.add(new Music_Model_online(str, true));
                        }
                        Log.d("helloq", str);
                    }
                } else {
                    Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
            }
            return al;
        }

        // Thumbnail image: "thumbs/<name>.png" next to the video
        private ArrayList<Music_Model_online> getThumbsList(String jsonString) {
            ArrayList<Music_Model_online> al = new ArrayList<>();
            try {
                JSONObject mainObj = new JSONObject(jsonString);
                JSONObject dataObject = mainObj.getJSONObject("data");
                if (dataObject != null) {
                    al.clear();
                    JSONArray posts = dataObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String str = post.getString("file_name");
                        String img_path = null;
                        if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                            // With no "/" in the name, lastIndexOf returns -1, so the whole string
                            // is the file name and path_only is empty, e.g. "clip.mp4" becomes
                            // "thumbs/clip.png".
                            String only_name_of_vid = str.substring(str.lastIndexOf("/") + 1);
                            String path_only = str.replace(only_name_of_vid, "");
                            if (str.endsWith(".mp4")) {
                                String img_name = only_name_of_vid.replace(".mp4", ".png");
                                img_path = path_only + "thumbs/" + img_name;
                                Log.d("final_str", path_only + "thumbs/" + img_name);
                                Log.d("check", only_name_of_vid);
                            } else if (str.endsWith(".MP4")) {
                                String img_name = only_name_of_vid.replace(".MP4", ".png");
                                img_path = path_only + "thumbs/" + img_name;
                                Log.d("final_str", path_only + "thumbs/" + img_name);
                                Log.d("check", only_name_of_vid);
                            }
                            // Added once for every post kept by the extension check, which keeps
                            // this list index-aligned with the video list.
                            al.add(new Music_Model_online(img_path, true));
                        }
                    }
                } else {
                    Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
            }
            return al;
        }

        // Blend layer image: "blend/<name>.png" next to the video
        private ArrayList<Music_Model_online> getLayerList(String jsonString) {
            ArrayList<Music_Model_online> al = new ArrayList<>();
            try {
                JSONObject mainObj = new JSONObject(jsonString);
                JSONObject dataObject = mainObj.getJSONObject("data");
                if (dataObject != null) {
                    al.clear();
                    JSONArray posts = dataObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String str = post.getString("file_name");
                        String img_path = null;
                        if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                            // Same split as the thumbnail list, e.g. "a/b/clip.MP4" gives
                            // "a/b/blend/clip.png".
                            String only_name_of_vid = str.substring(str.lastIndexOf("/") + 1);
                            String path_only = str.replace(only_name_of_vid, "");
                            if (str.endsWith(".mp4")) {
                                String img_name = only_name_of_vid.replace(".mp4", ".png");
                                img_path = path_only + "blend/" + img_name;
                                Log.d("final_str", path_only + "blend/" + img_name);
                                Log.d("check", only_name_of_vid);
                            } else if (str.endsWith(".MP4")) {
                                String img_name = only_name_of_vid.replace(".MP4", ".png");
                                img_path = path_only + "blend/" + img_name;
                                Log.d("final_str", path_only + "blend/" + img_name);
                                Log.d("check", only_name_of_vid);
                            }
                            // Entries are added in server order; onPostExecute reverses this list
                            // together with the other three.
                            al.add(new Music_Model_online(img_path, true));
                        }

                    }
                } else {
                    Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
            }
            return al;
        }

        // Preview video: "thumbvideo/<name>" next to the video
        private ArrayList<Music_Model_online> getThumbvideoList(String jsonString) {
            ArrayList<Music_Model_online> al = new ArrayList<>();
            try {
                JSONObject mainObj = new JSONObject(jsonString);
                JSONObject dataObject = mainObj.getJSONObject("data");
                if (dataObject != null) {
                    al.clear();
                    JSONArray posts = dataObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String str = post.getString("file_name");
                        String video_path = null;
                        if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                            String only_name_of_vid = str.substring(str.lastIndexOf("/") + 1);
                            String path_only = str.replace(only_name_of_vid, "");
                            if (str.endsWith(".mp4")) {
                                // The name keeps its extension, so "a/b/clip.mp4" gives
                                // "a/b/thumbvideo/clip.mp4".
                                video_path = path_only + "thumbvideo/" + only_name_of_vid;
                                Log.d("final_str", path_only + "thumbvideo/" + only_name_of_vid);
                                Log.d("check", only_name_of_vid);
                            } else if (str.endsWith(".MP4")) {
                                // The uppercase extension is kept as is, e.g. "a/b/CLIP.MP4" gives
                                // "a/b/thumbvideo/CLIP.MP4".
                                video_path = path_only + "thumbvideo/" + only_name_of_vid;
                                Log.d("final_str", path_only + "thumbvideo/" + only_name_of_vid);
                                Log.d("check", only_name_of_vid);
                            }
                            // One entry per kept post, matching the index of the same post in the
                            // video, thumbnail and layer lists.
                            al.add(new Music_Model_online(video_path, true));
                        }
                    }
                } else {
                    Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(CreateMusicBitVideoActivity.this, "Network Error ! Try Again", Toast.LENGTH_SHORT).show();
            }
            return al;
        }
    }


}
