/*
 * Lists video folders from MediaStore, one row per bucket with its video count and paths, and
 * keeps the list current while the screen is visible. Each onStart posts a storage permission
 * request. A grant creates a UiHandler and a ContentObserver bound to it, then sends message 1001,
 * which runs loadAlbums. loadAlbums refills the albums list in place and sends 2002, which builds
 * the adapter on the first pass and refreshes it after that. onStop cancels any pending request,
 * unregisters the observer and drops the handler.
 */
package com.zallalor.timber.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zallalor.timber.adapters.VideoAlbumListAdapter;
import com.zallalor.timber.models.VideoAlbum;
import com.zallalor.timber.utils.AdsConfig;

import java.util.ArrayList;

public class VideoAlbumActivity extends AppCompatActivity {


    /**
     * The adapter holds this same list object, so loadAlbums must refill it in place rather than
     * replace it for notifyDataSetChanged to show new rows.
     */
    private ArrayList<VideoAlbum> albums;
    private VideoAlbumListAdapter adapter;

    /**
     * Created only after a grant and nulled in onStop; while it is null, sendMessage does nothing.
     */
    private Handler handler;
    private ContentObserver contentObserver;

    private ListView listView;

    private ImageView backButton;
    private ProgressBar progressBar;
    protected View rootView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Typeface typeface;

    private AdView adView;

    /**
     * Interrupted and joined by stopScanThread before the observer is unregistered.
     */
    private Thread scanThread;

    /**
     * Kept apart from handler so onStop can cancel a pending permission request even when no
     * observer exists.
     */
    private final Handler permissionHandler = new Handler();

    private final String[] projection = new String[]{
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.ALBUM};

    /**
     * Portrait uses a third of the screen width and landscape a sixth: 1080 px in portrait gives
     * 360, 1920 px in landscape gives 320. Nothing is set until the adapter exists.
     */
    private void updateThumbnailSize(int orientation) {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);


        if (adapter != null)
            adapter.setThumbnailSize(orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6);
    }

    /**
     * Matches on display name, not bucket id. A null cursor throws inside the try and, like any
     * other error, yields 0.
     */
    private int countVideosInBucket(final String bucket_name) {
        try {

            String select = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";

            Cursor cursor = this.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    select, new String[]{bucket_name}, MediaStore.Video.Media.DATE_TAKEN
                            + " DESC");

            if (cursor.getCount() > 0) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs on the handler's thread, whether it is reached through message 1001 or through the
     * observer's onChange. Each bucket costs two more queries, one for the count and one for the
     * paths. albums is swapped only after every row is read, so the adapter never sees a
     * half-built list.
     */
    private void loadAlbums() {

        ArrayList<VideoAlbum> galleries = new ArrayList<>();


        final String[] columns = {MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA};
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // one row per bucket, newest bucket first
        Cursor c = getContentResolver().query(uri, columns, "1) GROUP BY 1,(2",
                null, "MAX(datetaken) DESC");


        // A null cursor or an empty result skips the loop; albums is still cleared and 2002 still
        // sent, giving an empty list.
        if (c != null && c.moveToFirst()) {


            int bucketColumn = c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = c.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int dataColumn = c.getColumnIndex(MediaStore.Video.Media.DATA);
            int idColumn = c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            do {
                // Get the field values
                String bucket = c.getString(bucketColumn);
                String date = c.getString(dateColumn);
                String data = c.getString(dataColumn);
                long id = c.getInt(idColumn);


                if (bucket != null && bucket.length() > 0) {
                    VideoAlbum album = new VideoAlbum();
                    album.setBucketName(bucket);
                    album.setDateTaken(date);
                    album.setDataPath(data);
                    album.setBucketId(id);

                    album.setVideoCount(countVideosInBucket(bucket));
                    // The id is turned back into a string because it is passed as a selection
                    // argument.
                    album.setVideoPaths(getBucketVideoPaths("" + album.getBucketId()));

                    galleries.add(album);

                    Log.v("ListingImages", " bucket=" + bucket
                            + "  date_taken=" + date + "  _data=" + data + " bucket_id=" + id);

                }

            } while (c.moveToNext());
        }
        if (c != null)
            c.close();

        // Created on the first load; later loads keep the object the adapter already holds.
        if (albums == null)
            albums = new ArrayList<>();

        albums.clear();
        albums.addAll(galleries);

        // UiHandler handles 2002 on the main thread; if onStop has already cleared handler, no
        // message is sent.
        sendMessage(2002);


    }

    private void sendMessage(final int message) {
        if (this.handler != null) {
            final Message msg = this.handler.obtainMessage();
            msg.what = message;
            msg.sendToTarget();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.updateThumbnailSize(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);


        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_setting);
        toolbarTitle.setTypeface(typeface);
        backButton = (ImageView) toolbar.findViewById(R.id.btnBack);
        MainActivity.screenHelper.onScreenOpened();
        rootView = findViewById(R.id.rootview);

        this.progressBar = (ProgressBar) findViewById(R.id.loader);
        this.listView = (ListView) findViewById(R.id.videoListView);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.albums = null;

        if (this.adapter != null) {
            this.adapter.release();
        }

        this.listView.setOnItemClickListener(null);
    }

    /**
     * Only the first requested permission, read storage, decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 222 is the code used by requestStoragePermissions. Any other code, an empty result such
        // as a cancelled request, or a denial goes to handlePermissionDenied.
        if (requestCode == 222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            observeVideoChanges();
        } else {
            handlePermissionDenied();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks again on every start, 200 ms later unless stopped first, and each grant registers a
        // fresh observer.
        permissionHandler.postDelayed(new PermissionRequestTask(), 200L);
    }

    @Override
    public void onStop() {
        super.onStop();
        permissionHandler.removeCallbacksAndMessages(null);

        // The rest is torn down only if a grant registered an observer; without one, handler is
        // left as it is.
        if (this.contentObserver != null) {
            this.stopScanThread();
            this.getContentResolver().unregisterContentObserver(this.contentObserver);
            this.contentObserver = null;

            if (this.handler != null) {
                // Clearing the queue first keeps a pending 1001 or 2002 from running after the
                // stop.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
    }

    private void observeVideoChanges() {
        // A new handler and observer are made on each grant, and onStart asks again on every
        // start, so onStop's teardown is what keeps just one registered.
        this.handler = new UiHandler();
        this.contentObserver = new ContentObserver(this.handler) {
            @Override
            public void onChange(final boolean selfChange, final Uri uri) {
                loadAlbums();
            }
        };

        // With notifyForDescendants false, onChange hears only notifications on this exact URI,
        // not on URIs beneath it.
        this.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, this.contentObserver);

        final Message msg = this.handler.obtainMessage();
        msg.what = 1001;
        msg.sendToTarget();
    }

    /**
     * join blocks the caller until the thread ends; if the wait is interrupted, the exception is
     * printed and the wait is abandoned.
     */
    private void stopScanThread() {
        if (this.scanThread != null && this.scanThread.isAlive()) {
            this.scanThread.interrupt();
            try {
                this.scanThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The rationale is checked for read storage, the permission that decides the outcome. If the
     * system says not to show one, the user is sent to the app settings screen.
     */
    private void handlePermissionDenied() {
        // After a plain denial this returns true; once the user has chosen not to be asked again,
        // it returns false.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionRationale();
        } else {
            showSettingsRedirect();
        }
    }


    private void showPermissionRationale() {
        // LENGTH_INDEFINITE keeps the bar up until its action is tapped or it is replaced; the
        // action asks again.
        Snackbar.make(rootView, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new RetryPermissionListener())
                .show();
    }

    private void showSettingsRedirect() {
        Snackbar.make(rootView, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new OpenSettingsListener())
                .show();
    }

    class RetryPermissionListener implements View.OnClickListener {
        public void onClick(final View view) {
            requestStoragePermissions();
        }
    }

    class PermissionRequestTask implements Runnable {
        public void run() {
            requestStoragePermissions();
        }
    }

    /**
     * Returns the path of every video whose bucket id matches, in the provider's default order
     * because no sort is given. The list is empty when the cursor is null or has no rows;
     * getColumnIndexOrThrow throws if a column is absent.
     */
    public ArrayList<String> getBucketVideoPaths(String bucket_id) {

        ArrayList<String> videoPaths = new ArrayList<>();


        Cursor cursor = this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new
                String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucket_id},
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore
                    .Video.Media.BUCKET_DISPLAY_NAME);
            do {
                String path = cursor.getString(column_index_data);

                videoPaths.add(path);


            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return videoPaths;
    }

    class OpenSettingsListener implements View.OnClickListener {
        public void onClick(final View view) {
            // The scheme comes from a string resource, and the scheme-specific part is this app's
            // package name, which the app details screen uses to pick the app.
            final Uri uri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NO_HISTORY keeps the settings screen out of the back stack. Coming back restarts
            // this activity, and its onStart asks for permission again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setData(uri);
            startActivityForResult(intent, 1000);
        }
    }


    public void requestStoragePermissions() {
        this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 222);
    }


    /**
     * Created on the main thread, so it dispatches there; every case touches views and needs that
     * thread.
     */
    class UiHandler
            extends Handler {
        public void handleMessage(final Message msg) {
            switch (msg.what) {


                // album list changed
                case 2002:


                    // On the first result, the adapter is built around albums itself, the spinner
                    // is hidden and the list is shown. The thumbnail size is set here because
                    // updateThumbnailSize skipped it while the adapter was null.
                    if (adapter == null) {
                        adapter = new VideoAlbumListAdapter(VideoAlbumActivity.this, albums);
                        listView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        updateThumbnailSize(getResources().getConfiguration().orientation);
                    } else {
                        // Later results refilled albums in place, so a change notification is
                        // enough.
                        adapter.notifyDataSetChanged();
                    }
                    break;

                // reload albums
                case 1001:
                    loadAlbums();
                    break;

                // show progress
                case 2001:
                    // INVISIBLE keeps the list's space in the layout while loading.
                    progressBar.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    break;

                // hide progress
                case 2005:
                    progressBar.setVisibility(View.GONE);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
