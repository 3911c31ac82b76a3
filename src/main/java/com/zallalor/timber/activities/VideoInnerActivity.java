/*
 * Shows the videos of one folder, named by the "albumname" extra, newest first, and opens the
 * player when a row is tapped. onCreate sets up the toolbar and ads, then calls loadVideos.
 * loadVideos queries MediaStore on the main thread, fills the static videos list and attaches a
 * new VideoInnerListAdapter to it. The adapter's click handler writes selectedPosition.
 */
package com.zallalor.timber.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zallalor.timber.adapters.VideoInnerListAdapter;
import com.zallalor.timber.models.VideoItem;
import com.zallalor.timber.utils.AdsConfig;

import java.util.ArrayList;

public class VideoInnerActivity extends AppCompatActivity {


    /**
     * The adapter sets this to the tapped row's index; it is static, so it outlives this activity.
     */
    public static int selectedPosition = 0;
    /**
     * Static and public: loadVideos fills it in place and onDestroy sets it to null, so anything
     * reading it after this screen closes sees null.
     */
    public static ArrayList<VideoItem> videos;

    private ProgressBar progressBar;
    private ListView videoGrid;
    private VideoInnerListAdapter adapter;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView backButton;
    private String albumName;
    private Typeface typeface;

    private AdView adView;

    /**
     * Order matters: loadVideos reads each column through its index in this array.
     */
    private final String[] projection = new String[]{
            Video.Media.BUCKET_ID,
            Video.Media.DISPLAY_NAME,
            Video.Media.DATA,
            Video.Media.DURATION,
            Video.Media.SIZE,
            Video.Media.DATE_ADDED,
            Video.Media.ALBUM};

    /**
     * The query sorts by DATE_ADDED ascending and the loop walks from the last row back to the
     * first, so videoList ends newest first: rows added at 100, 200 and 300 come out as 300, 200,
     * 100.
     */
    public void loadVideos() {

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{albumName},
                MediaStore.Video.Media.DATE_ADDED);
        // Sized to the row count up front; a null cursor gives capacity 0 and an empty list.
        ArrayList<VideoItem> videoList = new ArrayList<>(cursor == null ? 0 : cursor.getCount());

        if (cursor != null && cursor.moveToLast()) {
            do {

                // Thread.interrupted also clears the flag; on interrupt the method returns and
                // leaves videos and the adapter untouched.
                if (Thread.interrupted()) {
                    return;
                }

                //bucket_id

                long bucket_id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String title = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                long duration = cursor.getLong(cursor.getColumnIndex(projection[3]));
                long size = cursor.getLong(cursor.getColumnIndex(projection[4]));
                String dateAdded = cursor.getString(cursor.getColumnIndex(projection[5]));
                String album = cursor.getString(cursor.getColumnIndex(projection[6]));

                VideoItem v = new VideoItem();
                // The id stored is the bucket id, so every item in one album carries the same id.
                v.setId(bucket_id);
                v.setTitle(title);
                v.setPath(path);
                v.setDuration(duration);
                v.setSize(size);
                v.setDateAdded(dateAdded);
                v.setAlbum(album);
                videoList.add(v);


            } while (cursor.moveToPrevious());
        }
        if (cursor != null)
            cursor.close();

        // Refilled in place so anything already holding this list sees the new contents.
        if (videos == null)
            videos = new ArrayList<>();

        videos.clear();
        videos.addAll(videoList);

        // A new adapter is made on every call; the application context passed here is what it
        // later uses to load thumbnails and start the player.
        adapter = new VideoInnerListAdapter(VideoInnerActivity.this,
                getApplicationContext(), videos);
        videoGrid.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        videoGrid.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_inner_activity);
        MainActivity.screenHelper.onScreenOpened();
        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_setting);
        toolbarTitle.setTypeface(typeface);
        backButton = (ImageView) toolbar.findViewById(R.id.btnBack);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        }

        albumName = intent.getStringExtra("albumname");
        progressBar = (ProgressBar) findViewById(R.id.loader);
        videoGrid = (ListView) findViewById(R.id.videoGridView);
        adView = (AdView) findViewById(R.id.adView);


        if (AdsConfig.isAdsEnabled()) {
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.testing_ads_deviseID))
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs the query on the main thread before onCreate returns.
        loadVideos();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assigns the static field through this, which clears it for every user of the class.
        this.videos = null;

        if (this.adapter != null) {
            this.adapter.release();
        }

        this.videoGrid.setOnItemClickListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
