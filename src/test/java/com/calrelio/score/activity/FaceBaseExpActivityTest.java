package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.baidu.idl.face.platform.FaceStatusNewEnum;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 29: the basic face check screen. Nothing in the app starts it and its own submit calls are never reached. */
public class FaceBaseExpActivityTest extends PlayTestBase {

    @Test
    public void completedCaptureLeavesTheScreenOpenWithNoCallMade() {
        signIn("2", "");
        FaceBaseExpActivity screen = Robolectric.buildActivity(FaceBaseExpActivity.class).setup().get();
        screen.onDetectCompletion(FaceStatusNewEnum.OK, "", face(Color.RED), face(Color.RED));
        play(3);
        assertFalse(screen.isFinishing());
        assertEquals(0, BackendServer.state().getAsJsonObject("faces").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
