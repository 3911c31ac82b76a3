/*
 * Plays the videos of VideoInnerActivity.videos one at a time, full screen, with on-screen
 * controls and touch gestures. The starting path and index come from PreferenceHelper, and the
 * next and previous buttons, horizontal swipes and the end of each video all move currentIndex
 * with wraparound and reload VideoView. Once VideoView reports it is prepared,
 * setupPreparedListener fits the view to the layout, starts playback and hands its MediaPlayer to
 * the play button, the seek bar and a 100 ms progress loop. onPause stores the path, index and
 * millisecond position in preferences, and onResume reads them back to continue where playback
 * stopped.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bitbuild.musicplayer.R;
import com.zallalor.timber.helpers.PreferenceHelper;

import java.util.concurrent.TimeUnit;

public class VideoPlayer extends AppCompatActivity implements View.OnClickListener {

    private TextView totalDurationView, runningDurationView;
    private SeekBar seekBar;
    LinearLayout topControl, bottomControl;
    ImageView playButton;
    private ImageView nextButton, previousButton, backButton, fullScreenButton;
    private RelativeLayout videoLayout;
    private Handler handler = new Handler();
    /**
     * Playback position in milliseconds, taken in onPause and written to preferences as
     * "currentDuration".
     */
    private int currentDuration;
    VideoView videoView;
    MediaPlayer mediaPlayer;
    TextView titleView;
    PreferenceHelper preferenceHelper;
    private Typeface typeface;
    /**
     * Shared by the single-tap handler and hideControlsLater, so a tap always flips the controls
     * relative to their last known state.
     */
    Boolean controlsVisible = true;
    /**
     * Records which orientation the full-screen button last requested. onResume resets it from the
     * real configuration, so the next press flips away from what is actually on screen.
     */
    private Boolean isPortrait=true;

    /**
     * Progress loop that refreshes the elapsed-time label and the seek bar every 100 ms. It
     * reposts itself only inside the null check, so one tick that finds no player ends the loop
     * until onPrepared posts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {

                if (mediaPlayer != null) {
                    int mediaPlayerPosition = mediaPlayer.getCurrentPosition();
                    // Example: at 3,725,000 ms this gives 1 h, 2 min, 5 s, shown as "01:02:05".
                    // Hours are taken modulo 24, so 25 hours shows as "01:00:00".
                    int hours = (int) TimeUnit.MILLISECONDS.toHours(mediaPlayerPosition) % 24;
                    int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mediaPlayerPosition) % 60;
                    int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayerPosition) % 60;
                    String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    runningDurationView.setText(timeString);
                    seekBar.setProgress(mediaPlayerPosition);
                    // The seek bar's max is the duration in milliseconds, so the raw position can
                    // be used as progress without scaling.
                    handler.postDelayed(this, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Formats milliseconds as hh:mm:ss with the same modulo steps as the progress loop, for
     * example 90,000 ms gives "00:01:30". If anything in the try block throws, the fallback text
     * set before it is returned.
     */
    public static String formatDuration(long duration) {
        String formattedTime = "unknow";

        try {
            int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Index into VideoInnerActivity.videos of the item now loaded. Every navigation handler reads
     * and moves it, and onPause saves it as "position".
     */
    int currentIndex;
    String videoPath;


    /**
     * Turns touches on a view into tap, double tap, long press and swipe callbacks.
     */
    public class SwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Returning true claims the down event. onTouch passes this result back to the view,
             * which lets the later move and up events reach the detector so taps and flings can be
             * recognised.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap();
                return super.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClick();
                super.onLongPress(e);
            }

            /**
             * Picks the dominant axis first, then needs at least 100 px of travel and 100 px/s of
             * speed along that axis. Example: diffX -150, diffY 40 and velocityX -800 count as
             * horizontal and pass both checks, and the negative diffX gives onSwipeLeft.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0) {
                                onSwipeDown();
                            } else {
                                onSwipeUp();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Returning false means the fling is never reported as consumed, even when a swipe
                // hook ran.
                return false;
            }


        }

        /**
         * Empty default hooks. The detector calls them, and the anonymous subclass in onCreate
         * overrides the ones it needs.
         */
        public void onSingleTap() {
        }

        public void onDoubleClick() {
        }

        public void onLongClick() {
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public SwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
        }

        /**
         * Every event goes through the detector, and its result decides whether the view keeps
         * receiving the rest of the gesture.
         */
        public boolean onTouch(View v, MotionEvent event) {

            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Hides both control bars after 5 seconds and clears controlsVisible. Each call posts its own
     * delayed task on a new Handler, and nothing here removes a task that is still pending from an
     * earlier call.
     */
    public void hideControlsLater() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topControl.setVisibility(View.GONE);
                bottomControl.setVisibility(View.GONE);
                controlsVisible = false;
            }
        }, 5000); // 5000ms delay

    }

    /**
     * Must be called again after each setVideoPath, because preparing the new source is what
     * triggers the resize, the start and the hand-over of the player to the controls.
     */
    public void setupPreparedListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                float videoRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
                float screenRatio = (float) videoLayout.getWidth() / (float) videoLayout.getHeight();
                int width = videoLayout.getWidth();
                int height = videoLayout.getHeight();

                ViewGroup.LayoutParams params = videoView.getLayoutParams();

                // A wider video fills the layout width, otherwise it fills the height. Example: a
                // 1920x1080 video (ratio 1.78) in a 1080x1920 layout (ratio 0.56) gets width 1080
                // and height 1080 / 1.78 = 607. In a 2000x1000 layout (ratio 2.0) it gets height
                // 1000 and width 1777.
                if (videoRatio > screenRatio) {
                    params.width = width;
                    params.height = (int) (width / videoRatio);
                } else {
                    params.width = (int) (videoRatio * height);
                    params.height = height;
                }

                videoView.setLayoutParams(params);
                mp.start();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
                // From here on, the controls and the progress loop use the player that VideoView
                // prepared. Until then mediaPlayer is null and the controls do nothing.
                mediaPlayer = mp;


                // Seek bar units are milliseconds from here on, which both the progress loop and
                // the seek listener depend on.
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                totalDurationView.setText(formatDuration(mediaPlayer.getDuration()));
                handler.postDelayed(progressUpdater, 100);
            }
        });

    }

    /**
     * After the base class handles back, videoView is cleared, so the navigation and completion
     * handlers and onPause skip their work from then on. As a result the position is not saved
     * when leaving this way.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (videoView != null) {
            videoView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fullScreenMode:


                // Switches between forced landscape and forced portrait, and keeps isPortrait in
                // step with the request.
                if (isPortrait){

                    isPortrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }else{
                    isPortrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.btn_Back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        preferenceHelper = new PreferenceHelper(getApplicationContext());
        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");

        // The path and index are read from preferences, not from intent extras. The index falls
        // back to 0 when it has never been stored.
        if (getIntent() != null) {
            videoPath = preferenceHelper.getString("videoPath");
            currentIndex = preferenceHelper.getInt("position", 0);
        }
        videoView = (VideoView) findViewById(R.id.videoview);

        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        bottomControl = (LinearLayout) findViewById(R.id.bottomControl);
        topControl = (LinearLayout) findViewById(R.id.topControl);
        totalDurationView = (TextView) findViewById(R.id.txtTotalDuration);
        runningDurationView = (TextView) findViewById(R.id.txtRunningDuration);
        previousButton = (ImageView) findViewById(R.id.btnPrevious);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        seekBar = (SeekBar) findViewById(R.id.videoSeekbar);
        titleView = (TextView) findViewById(R.id.txtTitle);
        // Requires VideoInnerActivity.videos to hold an item at the stored index, otherwise get
        // throws before any listener is attached.
        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
        titleView.setTypeface(typeface);
        backButton = (ImageView) findViewById(R.id.btn_Back);
        fullScreenButton = (ImageView) findViewById(R.id.fullScreenMode);

        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
        setupPreparedListener();

        // When a video ends, the next one in the list loads. After the last one it wraps to the
        // first.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (videoView != null) {

                    currentIndex++;
                    // Example: with 3 videos and index 2, the increment makes it 3, which fails
                    // this check, so the else branch loads index 0.
                    if (currentIndex < VideoInnerActivity.videos.size()) {
                        // Every track change follows the same order. First mediaPlayer is cleared,
                        // which stops the progress loop. Then the new path is written to
                        // preferences with a saved position of 0, so onResume reloads this item
                        // from its start. Then the path is read back
                        // into VideoView. Then the prepared listener is set again, which starts
                        // playback and resizes the view.
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();


                    } else {
                        currentIndex = 0;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();

                    }
                }
            }
        });

        // Same advance-and-wrap sequence as the completion listener, started by the next button.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {

                    currentIndex++;
                    if (currentIndex < VideoInnerActivity.videos.size()) {
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();

                    } else {
                        currentIndex = 0;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();
                    }
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {

                    // Steps back one place. At index 0 the else branch wraps to the last item, for
                    // example index 4 in a list of 5.
                    if (currentIndex >= 1) {
                        currentIndex--;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();

                    } else {
                        currentIndex = VideoInnerActivity.videos.size() - 1;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();
                    }
                }
            }
        });

        // Toggles between pause and play and swaps the icon to match. It does nothing until
        // onPrepared has set mediaPlayer.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);

                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        // Only drags by the user seek. Updates from the progress loop arrive with
                        // fromUser false and are ignored. A drag also pauses playback, and it
                        // resumes when the finger lifts.
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                            mediaPlayer.pause();
                        }

                    } else if (mediaPlayer == null) {
                        // While no player is attached, any progress change is pushed back to 0, so
                        // the bar stays at the start between tracks.
                        seekBar.setProgress(0);
                    }
                } catch (Exception e) {
                    // A failure while seeking disables the bar. Nothing in this class enables it
                    // again.
                    seekBar.setEnabled(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Lifting the finger resumes playback from the spot that was sought, whatever the
            // state before the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mediaPlayer == null)
                    return;
                mediaPlayer.start();
                playButton.setImageResource(android.R.drawable.ic_media_pause);

            }
        });

        // Gestures on the video area: a left swipe goes to the next video and a right swipe to the
        // previous one, a double tap toggles play and pause, and a single tap shows or hides the
        // controls. Vertical swipes and long presses are only logged.
        videoLayout.setOnTouchListener(new SwipeTouchListener(VideoPlayer.this) {
            @Override
            public void onSwipeUp() {
                super.onSwipeUp();
                Log.e("VideoPlayer", "onSwipeUp: ");

            }

            @Override
            public void onSwipeDown() {
                super.onSwipeDown();
                Log.e("VideoPlayer", "onSwipeDown: ");
            }

            // Follows the same advance-and-wrap steps as the next button.
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Log.e("VideoPlayer", "onSwipeLeft: ");
                if (videoView != null) {

                    currentIndex++;
                    if (currentIndex < VideoInnerActivity.videos.size()) {
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();

                    } else {
                        currentIndex = 0;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();
                    }
                }

            }

            // Follows the same step-back-and-wrap steps as the previous button.
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Log.e("VideoPlayer", "onSwipeRight: ");

                if (videoView != null) {

                    if (currentIndex >= 1) {
                        currentIndex--;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();

                    } else {
                        currentIndex = VideoInnerActivity.videos.size() - 1;
                        mediaPlayer = null;
                        videoView.pause();
                        videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
                        preferenceHelper.putString("videoPath", videoPath);
                        preferenceHelper.putInt("currentDuration", 0);
                        videoView.setVideoPath(preferenceHelper.getString("videoPath"));
                        titleView.setText(VideoInnerActivity.videos.get(currentIndex).getTitle() + "");
                        setupPreparedListener();
                    }
                }

            }

            // Has the same effect as tapping the play button, including the early return before
            // the player is ready.
            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
                Log.e("VideoPlayer", "onDoubleClick: ");

                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);

                }


            }

            @Override
            public void onLongClick() {
                super.onLongClick();
                Log.e("VideoPlayer", "onLongClick: ");
            }

            // Hiding takes effect at once. Showing also schedules an automatic hide after 5
            // seconds.
            @Override
            public void onSingleTap() {
                super.onSingleTap();
                Log.e("VideoPlayer", "onClick: ");
                if (controlsVisible) {
                    bottomControl.setVisibility(View.GONE);
                    topControl.setVisibility(View.GONE);
                    controlsVisible = false;

                } else {
                    bottomControl.setVisibility(View.VISIBLE);
                    topControl.setVisibility(View.VISIBLE);
                    controlsVisible = true;
                    hideControlsLater();
                }

            }

        });

    }


    /**
     * Saves only while the video is playing. If the user has paused it, nothing is written here
     * and onResume uses whatever was saved last, such as the 0 stored on a track change.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoPath = VideoInnerActivity.videos.get(currentIndex).getPath();
            preferenceHelper.putString("videoPath", videoPath);
            // The index is stored under "position", the same key onCreate reads as the starting
            // index.
            preferenceHelper.putInt("position", currentIndex);
            currentDuration = videoView.getCurrentPosition();
            preferenceHelper.putInt("currentDuration", currentDuration);

            videoView.pause();
        }
    }


    /**
     * Runs on first launch as well as on return, so the path set in onCreate is loaded again here.
     * The new preparation fires the prepared listener, which resizes the view and attaches the
     * player again.
     */
    @Override
    public void onResume(){

        if (videoView != null) {
            videoView.setVideoPath(preferenceHelper.getString("videoPath"));
            videoView.start();
            // Jumps to the saved millisecond position, which is 0 after a track change or when
            // nothing has been saved.
            videoView.seekTo(preferenceHelper.getInt("currentDuration", 0));

            // Syncs isPortrait with the real orientation so the full-screen toggle's next request
            // goes the other way.
            int orientation = getResources().getConfiguration().orientation;

            if ( orientation == Configuration.ORIENTATION_PORTRAIT) {

                Log.e("VideoPlayer", "ORIENTATION_PORTRAIT: "+orientation );
                isPortrait = true;

            } else {
                Log.e("VideoPlayer", "onResume: "+orientation );
                isPortrait = false;
            }
            // The controls are visible when the screen comes back and hide on their own after 5
            // seconds.
            hideControlsLater();

        }
        super.onResume();
    }

    /**
     * Only passes through to the base class. Position saving is done in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
