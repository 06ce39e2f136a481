package com.calrelio.score.activity;

import static org.junit.Assert.*;

import com.calrelio.score.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 25: the public video, played with playWithModel (no licence needed). */
public class TestActivityTest extends PlayTestBase {

    @Test
    public void publicVideoPlaysPausesWithTheScreenAndEnds() {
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
}
