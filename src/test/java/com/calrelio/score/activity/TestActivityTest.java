/*
 * Drives TestActivity through Robolectric's lifecycle controller and checks its SuperPlayerView
 * after each step. The player must be playing once the screen is set up, pause and resume with the
 * screen, and end when played through or when the screen is destroyed. It must also keep playing
 * after the screen's state is saved and restored, keep the screen on, and bring the page back
 * after leaving fullscreen.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.calrelio.score.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerMode;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 25: the public video, played with playWithModel (no licence needed). */
public class TestActivityTest extends PlayTestBase {

    @Test
    public void publicVideoPlaysPausesWithTheScreenAndEnds() {
        // setup() runs create, start and resume, so the player must already be PLAYING before any
        // playback time passes.
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        SuperPlayerView view = screen.get().findViewById(R.id.sv_videoplayer11);
        assertEquals(PlayerState.PLAYING, view.getPlayerState());
        play(20);
        screen.pause();
        assertEquals(PlayerState.PAUSE, view.getPlayerState());
        screen.resume();
        play(40);
        assertEquals(PlayerState.END, view.getPlayerState());
    }

    @Test
    public void videoGoesOnAfterTheStateIsSavedThePageComesBackFromFullscreenAndLeavingReleasesIt() {
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        SuperPlayerView view = screen.get().findViewById(R.id.sv_videoplayer11);
        play(5);
        // Saving into a fresh Bundle between stop and start is what a trip to the background does;
        // afterwards playback must go on and the window must still carry the keep-screen-on flag.
        screen.pause().stop().saveInstanceState(new Bundle()).start().resume();   // to the background and back
        assertEquals(PlayerState.PLAYING, view.getPlayerState());
        assertNotEquals(0, screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Going to fullscreen and straight back must leave the page's nest_view_play visible
        // again.
        view.switchPlayMode(PlayerMode.FULLSCREEN);
        view.switchPlayMode(PlayerMode.WINDOW);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.nest_view_play).getVisibility());
        screen.pause().stop().destroy();   // Back: no state is saved
        assertEquals(PlayerState.END, view.getPlayerState());
    }
}
