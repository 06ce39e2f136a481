// Stand-in for the SuperPlayer UI kit's player view (com.tencent.liteav.demo.superplayer), which is demo
// source no registry serves, over the LiteAV SDK, which is ARM-native and is not on the class path. No
// media is decoded: playWithModel simulates a playback of SIMULATED_DURATION seconds from the start time,
// posting one progress event per second on the main looper and an end event at the end.
// playWithModelNeedLicence keeps the licence check in force: no player licence is set anywhere in this
// build, so it reports an error through the view callback and does not play.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;
import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends FrameLayout {
    /** Length in seconds of a simulated playback: no media is read, so the real length is unknown. */
    public static final float SIMULATED_DURATION = 60f;
    /** Reported to OnSuperPlayerViewCallback.onError by playWithModelNeedLicence: no player licence is set. */
    public static final int ERROR_NO_LICENCE = -1;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        default void onPlaying() {
        }

        default void onPlayEnd() {
        }

        default void onError(int code) {
        }

        default void onShowCacheListClick() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final TextView statusView;
    private OnSuperPlayerViewCallback callback;
    private ISuperPlayerListener superPlayerListener;
    private VideoPlayListener videoPlayListener;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;
    private double startTime;
    private SuperPlayerModel model;
    private TXVodPlayer player;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setSuperPlayerListener(ISuperPlayerListener listener) {
        this.superPlayerListener = listener;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    /** Position in seconds where the next playback starts. */
    public void setStartTime(double seconds) {
        startTime = seconds;
    }

    public void playWithModel(SuperPlayerModel model) {
        handler.removeCallbacks(tick);
        this.model = model;
        player = new TXVodPlayer(SIMULATED_DURATION);
        player.setCurrentPlaybackTime((float) startTime);
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        showStatus();
        if (videoPlayListener != null) {
            videoPlayListener.playStart();
        }
        if (callback != null) {
            callback.onPlaying();
        }
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            handler.postDelayed(tick, 1000);
        }
    }

    /** Refuses: playback that needs a licence cannot start, as no player licence is set in this build. */
    public void playWithModelNeedLicence(SuperPlayerModel model) {
        statusView.setText("播放器未获得授权，无法播放");
        if (callback != null) {
            callback.onError(ERROR_NO_LICENCE);
        }
    }

    private void tick() {
        TXVodPlayer current = player;
        if (playerState != SuperPlayerDef.PlayerState.PLAYING || current == null) {
            return;
        }
        current.setCurrentPlaybackTime(current.getCurrentPlaybackTime() + 1f);
        showStatus();
        if (superPlayerListener != null) {
            superPlayerListener.onVodPlayEvent(current, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, new Bundle());
        }
        if (videoPlayListener != null) {
            videoPlayListener.playProgress((long) current.getCurrentPlaybackTime(), (long) current.getDuration());
        }
        // a listener may have paused, stopped or replaced the playback
        if (player != current || playerState != SuperPlayerDef.PlayerState.PLAYING) {
            return;
        }
        if (current.getCurrentPlaybackTime() < current.getDuration()) {
            handler.postDelayed(tick, 1000);
            return;
        }
        playerState = SuperPlayerDef.PlayerState.END;
        showStatus();
        if (superPlayerListener != null) {
            superPlayerListener.onVodPlayEvent(current, TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        }
        if (videoPlayListener != null) {
            videoPlayListener.playEnd();
        }
        if (callback != null) {
            callback.onPlayEnd();
        }
    }

    private void showStatus() {
        String name = model == null ? "" : (model.title != null ? model.title : String.valueOf(model.url));
        String time = player == null ? "" : (int) player.getCurrentPlaybackTime() + "/" + (int) player.getDuration() + "s";
        statusView.setText(name + "\n" + playerState + " " + time);
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        SuperPlayerDef.PlayerMode old = playerMode;
        if (mode == old) {
            return;
        }
        playerMode = mode;
        if (callback == null) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            handler.removeCallbacks(tick);
            playerState = SuperPlayerDef.PlayerState.PAUSE;
            showStatus();
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
            showStatus();
            handler.postDelayed(tick, 1000);
        }
    }

    /** Stops the playback; the view keeps its model and start time. */
    public void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            playerState = SuperPlayerDef.PlayerState.END;
            showStatus();
        }
    }

    /** Stops the playback and forgets it. */
    public void resetPlayer() {
        release();
        player = null;
        model = null;
        playerState = SuperPlayerDef.PlayerState.END;
        statusView.setText("");
    }
}
