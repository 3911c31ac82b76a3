/*
 * Robolectric tests for launch. The splash shows its version and name, then starts MainActivity
 * and finishes at exactly 5 s. MainActivity's Videos button starts VideoAlbumActivity. Pressing
 * back on the splash before the delay leaves nothing started.
 */
package com.zallalor.timber.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainWhoseVideosButtonOpensTheAlbums() {
        // The splash animates every frame: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version:1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertEquals("Music Player", ((TextView) splash.findViewById(R.id.app_name)).getText().toString());

        // Advancing 4 900 ms and then 100 ms pins the delay: nothing has started just before 5 s,
        // and MainActivity has started at 5 s.
        ShadowLooper.idleMainLooper(4900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Robolectric only records the start, so the test builds the next activity from that
        // intent itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        main.findViewById(R.id.btnVideos).performClick();
        assertEquals(VideoAlbumActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashBeforeItsDelayOpensNothing() {
        ShadowChoreographer.setPaused(true);
        // setup takes the splash through create, start and resume.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Back at 1 s, then the full lifecycle down to destroy, then 5 s more, which is well past
        // the delay; no start may be recorded.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
