/*
 * Robolectric tests that drive the video screens from MainActivity through the album list into
 * VideoPlayer. Before each test, three videos of one "Trips" bucket are added and that album is
 * opened. Helpers tap a row to start the player, finish the VideoView's preparation by hand and
 * feed touch sequences to the video layout. The tests check list order and formatting, what the
 * player stores, playback and control state, swipe thresholds, control auto-hide, resuming after
 * stop, and the formatters at their limits.
 */
package com.zallalor.timber.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bitbuild.musicplayer.R;
import com.zallalor.timber.MediaStoreVideos;
import com.zallalor.timber.adapters.VideoInnerListAdapter;
import com.zallalor.timber.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Titles by list index, newest first; paths holds the matching path at the same index once
     * openAlbum has filled it.
     */
    private static final String[] TITLES = {"new.mp4", "mid.mp4", "old.mp4"};
    private final String[] paths = new String[3];
    private VideoInnerActivity album;
    private ActivityController<VideoPlayer> controller;
    private VideoPlayer player;
    /**
     * Reads the same preferences file the app writes, so the tests see the stored videoPath,
     * position and currentDuration.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

    /** From the main screen: Videos, the storage grant, then the "Trips" album. */
    @Before
    public void openAlbum() {
        MediaStoreVideos.register();
        // Insertion order differs from date order, so the newest-first list order (300, 200, 100
        // giving new, mid, old) comes from the app; each path is stored at its list index.
        paths[2] = MediaStoreVideos.add(7, "Trips", "old.mp4", 100, 65_000, 2048);
        paths[0] = MediaStoreVideos.add(7, "Trips", "new.mp4", 300, 5_000, 1_048_577);
        paths[1] = MediaStoreVideos.add(7, "Trips", "mid.mp4", 200, 3_725_000, 1536);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnVideos).performClick();
        VideoAlbumActivity albums = Robolectric.buildActivity(VideoAlbumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets 200 ms of main-looper time pass before the test reads the permission request the
        // album screen made.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.PermissionsRequest request = shadowOf(albums).getLastRequestedPermission();
        // One grant for each of the three permissions the screen asks for.
        albums.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        // Runs the work the grant queued, so the list is filled before its only bucket, Trips, is
        // tapped.
        shadowOf(getMainLooper()).idle();
        ((ListView) albums.findViewById(R.id.videoListView)).getChildAt(0).performClick();
        album = Robolectric.buildActivity(VideoInnerActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
    }

    private ListView videoList() {
        return album.findViewById(R.id.videoGridView);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row and starts the player that the tap asks for. */
    private void openVideo(int row) {
        videoList().getChildAt(row).performClick();
        // The intent comes from the application's shadow, where Robolectric records the start that
        // the row's tap makes.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
        player = controller.get();
    }

    private VideoView videoView() {
        return player.findViewById(R.id.videoview);
    }

    /** Prepares the video as the platform would, and hands the player to the VideoView's listener. */
    private MediaPlayer prepare(int duration) throws Exception {
        // Robolectric's MediaPlayer knows a source only after media info is registered for it;
        // using the VideoView's own path makes the info match what the player opened.
        String path = shadowOf(videoView()).getVideoPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        // Calling the VideoView's onPrepared listener with this player runs the app's prepared
        // handling, which starts playback and sets the seek bar and the total time.
        shadowOf(videoView()).getOnPreparedListener().onPrepared(mediaPlayer);
        return mediaPlayer;
    }

    private int playIcon() {
        // Gives the resource the play button's current drawable was made from, so the tests can
        // compare it with the platform play and pause ids.
        return shadowOf(((ImageView) player.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    private void touch(View view, float[][] points, long[] times) {
        // Every event shares one down time, and times are offsets from it; the first event is
        // ACTION_DOWN, the last ACTION_UP and any between are ACTION_MOVE.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + times[i], action, points[i][0], points[i][1], 0));
        }
    }

    private void swipe(float fromX, float toX, float fromY, float toY) {
        // Three points over 40 ms (start, midpoint, end) sent to the video layout, where the
        // player reads its gestures.
        touch(player.findViewById(R.id.videoLayout), new float[][]{{fromX, fromY},
                {(fromX + toX) / 2, (fromY + toY) / 2}, {toX, toY}}, new long[]{0, 20, 40});
    }

    private void tap(long at) {
        // A 30 ms press and release at one point. Two taps starting 100 ms apart act as a double
        // tap; 1 000 ms apart they act as two single taps.
        touch(player.findViewById(R.id.videoLayout), new float[][]{{160, 200}, {160, 200}}, new long[]{at, at + 30});
    }

    private void assertShowing(int index) {
        // The shown title, the VideoView's path and the stored videoPath must all name the same
        // video.
        assertEquals(TITLES[index], text(player.findViewById(R.id.videoLayout), R.id.txtTitle));
        assertEquals(paths[index], shadowOf(videoView()).getVideoPath());
        assertEquals(paths[index], prefs.getString("videoPath"));
    }

    @Test
    public void albumListsItsVideosNewestFirstAndBackLeaves() {
        assertEquals(View.GONE, album.findViewById(R.id.loader).getVisibility());
        assertEquals(3, videoList().getChildCount());
        // 3 725 000 ms shows as 01:02:05, and 1 536 bytes shows as 1.5 KB.
        String[][] rows = {{"new.mp4", "00:00:05", "1 MB"}, {"mid.mp4", "01:02:05", "1.5 KB"},
                {"old.mp4", "00:01:05", "2 KB"}};
        for (int i = 0; i < rows.length; i++) {
            View row = videoList().getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.folder_title));
            assertEquals(rows[i][1], text(row, R.id.txtDuration));
            assertEquals(rows[i][2], text(row, R.id.txtSize));
        }
        album.findViewById(R.id.btnBack).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void tappedVideoIsStoredAndOpensInThePlayer() {
        // A leftover currentDuration of 9 must be reset to 0 when a video is opened from the list.
        prefs.putInt("currentDuration", 9);
        openVideo(1);
        assertEquals(paths[1], prefs.getString("videoPath"));
        assertEquals(1, prefs.getInt("position", -1));
        assertEquals(0, prefs.getInt("currentDuration", -1));
        assertShowing(1);
    }

    @Test
    public void preparedVideoPlaysAndTheRunningTimeFollows() throws Exception {
        openVideo(0);
        // For a 65 000 ms video, the seek bar's max is in milliseconds and the total time shows
        // 00:01:05.
        MediaPlayer mediaPlayer = prepare(65_000);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(65_000, ((SeekBar) player.findViewById(R.id.videoSeekbar)).getMax());
        assertEquals("00:01:05", ((TextView) player.findViewById(R.id.txtTotalDuration)).getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, playIcon());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:00:03", ((TextView) player.findViewById(R.id.txtRunningDuration)).getText().toString());
        // The loop updates every 100 ms.
        int progress = ((SeekBar) player.findViewById(R.id.videoSeekbar)).getProgress();
        assertTrue(progress > 3000 && mediaPlayer.getCurrentPosition() - progress < 100);
    }

    @Test
    public void playButtonDoubleTapAndSeekBarControlPlayback() throws Exception {
        openVideo(0);
        MediaPlayer mediaPlayer = prepare(60_000);
        // The first click pauses and the second resumes; the icon switches between the platform
        // play and pause drawables.
        player.findViewById(R.id.btnPlay).performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());
        player.findViewById(R.id.btnPlay).performClick();
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, playIcon());

        // Two taps 100 ms apart form a double tap, which pauses just as the play button does.
        tap(0);
        tap(100);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());

        SeekBar seekBar = player.findViewById(R.id.videoSeekbar);
        float middle = seekBar.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // Pressing the middle of the bar seeks there at once, but playback stays paused while the
        // press is held; releasing resumes it.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, middle, 5, 0));
        shadowOf(getMainLooper()).idle(); // the player seeks asynchronously
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(seekBar.getProgress(), mediaPlayer.getCurrentPosition());
        // With a range of 60 000 the middle lies near 30 000; the loose bounds leave room for
        // where the track begins and ends.
        assertTrue(seekBar.getProgress() > 20_000 && seekBar.getProgress() < 40_000);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, middle, 5, 0));
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, playIcon());
    }

    @Test
    public void buttonsSwipesAndCompletionMoveThroughTheAlbumWithWrapAround() throws Exception {
        openVideo(0);
        // Next, a leftward swipe, completion, previous and a rightward swipe visit 0, 1, 2, 0, 2,
        // 1, so both ends of the album wrap.
        MediaPlayer mediaPlayer = prepare(5_000);
        player.findViewById(R.id.btnNext).performClick();
        assertShowing(1);
        // A 200 px swipe to the left with 10 px of vertical drift counts as next.
        swipe(260, 60, 200, 210);
        assertShowing(2);
        shadowOf(videoView()).getOnCompletionListener().onCompletion(mediaPlayer);
        assertShowing(0);
        player.findViewById(R.id.btnPrevious).performClick();
        assertShowing(2);
        // A swipe to the right goes to the previous video.
        swipe(60, 260, 200, 190);
        assertShowing(1);
    }

    @Test
    public void swipesCountOnlyPastTheirThresholdAlongTheLongerAxis() throws Exception {
        openVideo(0);
        prepare(5_000);
        // Exactly 100 px across is not enough.
        swipe(200, 100, 200, 200);
        assertShowing(0);
        // 150 px across but 200 px down: the vertical axis is longer, so the video does not
        // change.
        swipe(100, 250, 100, 300);
        assertShowing(0);
        // 101 px to the left counts, so the threshold lies strictly above 100 px.
        swipe(200, 99, 200, 200);
        assertShowing(1);
    }

    @Test
    public void tapsToggleTheControlsFullScreenSwitchesOrientationAndBackLeaves() throws Exception {
        openVideo(0);
        prepare(5_000);
        View top = player.findViewById(R.id.topControl);
        View bottom = player.findViewById(R.id.bottomControl);
        // The controls hide by themselves 5 s after the video is prepared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, top.getVisibility());
        tap(0);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // A tap shows them for exactly 5 s: they are still visible at 4.9 s and gone at 5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, top.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, bottom.getVisibility());
        // Two taps a second apart are two single taps: the first shows the controls and the second
        // hides them.
        tap(0);
        tap(1000);
        assertEquals(View.GONE, top.getVisibility());

        // The full-screen button switches the requested orientation between landscape and
        // portrait.
        player.findViewById(R.id.fullScreenMode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.fullScreenMode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.findViewById(R.id.btn_Back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingWhilePlayingSavesAndComingBackResumesThere() throws Exception {
        openVideo(0);
        prepare(60_000);
        // Moving to video 1 and preparing it puts the player on a new track before the screen is
        // left.
        player.findViewById(R.id.btnNext).performClick();
        prepare(60_000);
        // The shadow VideoView does not see its player start again after a track change, as the
        // platform's does; it plays, and playback has reached 42 s.
        videoView().start();
        videoView().seekTo(42_000);
        // pause and stop save the path, its list index and the playback position, and playback
        // halts.
        controller.pause().stop();
        assertEquals(paths[1], prefs.getString("videoPath"));
        assertEquals(1, prefs.getInt("position", -1));
        assertEquals(42_000, prefs.getInt("currentDuration", -1));
        assertFalse(videoView().isPlaying());

        // Started with no intent, the player restores the saved video, seeks to 42 000 and plays.
        controller = Robolectric.buildActivity(VideoPlayer.class).setup();
        player = controller.get();
        assertShowing(1);
        assertTrue(videoView().isPlaying());
        assertEquals(42_000, videoView().getCurrentPosition());

        // The next video, paused before leaving, comes back from its own start.
        prepare(60_000);
        player.findViewById(R.id.btnNext).performClick();
        prepare(60_000);
        player.findViewById(R.id.btnPlay).performClick();
        // A full pause, stop, restart and resume cycle on the same activity instance.
        controller.pause().stop().restart().resume();
        assertShowing(2);
        assertEquals(0, videoView().getCurrentPosition());
    }

    @Test
    public void controlsWaitWhileTheNextVideoLoads() throws Exception {
        openVideo(0);
        prepare(60_000);
        // Next is pressed but the new video is not yet prepared; play, a double tap and a seek-bar
        // press made in that window must change nothing.
        player.findViewById(R.id.btnNext).performClick();
        player.findViewById(R.id.btnPlay).performClick();
        tap(0);
        tap(100);
        SeekBar seekBar = player.findViewById(R.id.videoSeekbar);
        long down = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, 5, 0));

        MediaPlayer mediaPlayer = prepare(60_000);
        // Once the video is prepared, the bar is enabled and playback runs with the pause icon, as
        // if the earlier input had never come.
        assertTrue(seekBar.isEnabled());
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, playIcon());
    }

    @Test
    public void durationsAndSizesFormatAtTheirLimits() {
        // Anything under a second rounds down to zero.
        assertEquals("00:00:00", VideoInnerListAdapter.formatDuration(999));
        assertEquals("23:59:59", VideoInnerListAdapter.formatDuration(86_399_999));
        // Durations wrap at 24 hours: 86 400 000 ms reads as 00:00:00.
        assertEquals("00:00:00", VideoInnerListAdapter.formatDuration(86_400_000));
        VideoInnerListAdapter adapter = (VideoInnerListAdapter) videoList().getAdapter();
        // The unit changes only above 1 024: 1 024 bytes stays in bytes, 1 048 576 is 1024 KB, and
        // one byte more is 1 MB.
        assertEquals("1024 Byte", adapter.formatSize(1024));
        assertEquals("1 KB", adapter.formatSize(1025));
        assertEquals("1024 KB", adapter.formatSize(1_048_576));
        assertEquals("1 MB", adapter.formatSize(1_048_577));
    }
}
