/*
 * Robolectric tests for the album screen reached from MainActivity. Four videos in three buckets
 * are added before each test. The tests answer the screen's permission request and then check the
 * bucket rows and live reloading, opening an album, the two refusal paths through the snackbar,
 * the banner and back, and the thumbnail size the adapter is given in each orientation.
 */
package com.zallalor.timber.adapters;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.zallalor.timber.MediaStoreVideos;
import com.zallalor.timber.activities.MainActivity;
import com.zallalor.timber.activities.VideoAlbumActivity;
import com.zallalor.timber.activities.VideoInnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * xxhdpi triples dp, so the 360 dp width is 1 080 px and the 640 dp height is 1 920 px, the widths
 * the thumbnail test divides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoAlbumScreenTest {

    private ActivityController<VideoAlbumActivity> controller;
    private VideoAlbumActivity activity;

    @Before
    public void startFromMainScreen() {
        MediaStoreVideos.register();
        MediaStoreVideos.add(1, "Camera", "a.mp4", 100, 1000, 10);
        MediaStoreVideos.add(2, "Movies", "b.mp4", 200, 1000, 10);
        MediaStoreVideos.add(1, "Camera", "c.mp4", 300, 1000, 10);
        // d.mp4 is the newest video, yet bucket 3 never appears among the expected rows.
        MediaStoreVideos.add(3, "", "d.mp4", 500, 1000, 10);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnVideos).performClick();
        controller = Robolectric.buildActivity(VideoAlbumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // Tests read the permission request only after these 200 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same result goes to all three requested permissions, and idle then runs whatever the
        // answer queued.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result, result, result});
        shadowOf(getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.videoListView);
    }

    /** Each shown row as "name count". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.folder_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtCount)).getText());
        }
        return rows;
    }

    private View snackbar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The snackbar is taken to be the last child added to the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private String clickSnackbarAction() {
        View bar = snackbar();
        String text = ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString();
        bar.findViewById(R.id.snackbar_action).performClick();
        // A second of looper time lets the action's effect run before the caller checks it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text;
    }

    @Test
    public void grantListsBucketsNewestFirstAndReloadsOnlyWhileStarted() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen must use request code 222, which is checked again when it asks a second time.
        assertEquals(222, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA},
                request.requestedPermissions);

        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        // Buckets are ordered by their newest video: Camera's c.mp4 at 300 comes before Movies'
        // b.mp4 at 200, and Camera counts both a.mp4 and c.mp4.
        assertEquals(Arrays.asList("Camera 2", "Movies 1"), rows());

        // A video added while the screen is started triggers a reload, and Clips, at 900, goes to
        // the top.
        MediaStoreVideos.add(4, "Clips", "e.mp4", 900, 1000, 10);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Clips 1", "Camera 2", "Movies 1"), rows());

        // After pause and stop, no reload happens, so the adapter still holds three buckets.
        controller.pause().stop();
        MediaStoreVideos.add(5, "Later", "f.mp4", 1000, 1000, 10);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list().getAdapter().getCount());
    }

    @Test
    public void tappedAlbumOpensItsVideos() {
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Row 1 is Movies, so the tap passes that bucket name as the albumname extra.
        list().getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoInnerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Movies", intent.getStringExtra("albumname"));
    }

    @Test
    public void refusalAsksAgainWhereTheRationaleAppliesElseOpensSettings() {
        // With the rationale flag set, the refusal snackbar shows permission_info, and its action
        // asks for the permissions again with code 222.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_info), clickSnackbarAction());
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Without the rationale, the snackbar shows permission_force, and its action opens this
        // app's details page in system settings for a result, with code 1000.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_force), clickSnackbarAction());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The data URI names the app's own package.
        assertEquals("package:com.bitbuild.musicplayer", settings.intent.getDataString());
    }

    @Test
    public void bannerIsShownAndBackLeaves() {
        // The banner is expected to be visible before any permission is answered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adapterGetsAThirdOfTheWidthInPortraitAndASixthInLandscape() {
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        VideoAlbumListAdapter adapter = (VideoAlbumListAdapter) list().getAdapter();
        // In portrait, a 1 080 px width divided by 3 gives 360 px thumbnails.
        assertEquals(1080 / 3, adapter.thumbnailSize);

        RuntimeEnvironment.setQualifiers("+land");
        // The same adapter object is checked after the change, so its thumbnailSize is updated in
        // place to 1 920 / 6 = 320 px.
        controller.configurationChange();
        assertEquals(1920 / 6, adapter.thumbnailSize);
    }
}
