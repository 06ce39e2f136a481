/*
 * Plays one fixed public video in a player view and keeps the player in step with the activity
 * lifecycle and screen mode. The window is marked secure and kept awake while the page is open.
 * The player's full-screen callbacks toggle the window fullscreen flag, hide or show the scroll
 * view, and record 10 or 11 in saveInstanceNum, which is carried across recreation through the
 * saved state. onPause pauses the player unless it is floating, and onResume resumes a playing or
 * paused player, brings a floating one back into the window and re-hides the system bars in full
 * screen.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.PermissionUtils;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.utils.Logger;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

public class TestActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback,
        SuperPlayerView.OnSuperPlayerViewCallback {

    private SuperPlayerView mSuperPlayerView;
    private NestedScrollView nest_view_play;
    /**
     * Holds 0 at start, 10 after entering full screen and 11 after leaving it; it is saved and
     * restored under the key "saveInstanceNum".
     */
    private int saveInstanceNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕不暗
        setContentView(R.layout.activity_test);
        // A bundle exists only when the activity is being recreated, so a fresh start keeps 0.
        if (savedInstanceState != null) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum", 0);
        }
        mSuperPlayerView = findViewById(R.id.sv_videoplayer11);
        nest_view_play = findViewById(R.id.nest_view_play);

        // Set before playback begins so the full-screen callbacks below reach this activity.
        mSuperPlayerView.setPlayerViewCallback(this);
        // The listener is installed before playWithModel so the first playStart is logged.
        initListener();
        initPlayPublicVideo();
    }

    @Override
    protected void initListener() {
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playStart() {
                Logger.loge("playStart", "---playStart-----");
            }

            @Override
            public void onPlayRestart() {
                Logger.loge("onPlayRestart", "---onPlayRestart-----");
                // A restart clears the start time so replay begins at position 0.
                mSuperPlayerView.setStartTime(0);
            }

            @Override
            public void onSeek(int position) {
            }

            @Override
            public void playEnd() {
            }

            @Override
            public void playProgress(long currentTime, long durantion) {
            }
        });
    }

    /**
     * 初始化播放公共视频
     */
    private void initPlayPublicVideo() {
        Logger.loge("initPlaySuperVideo---playStart-", "initPlaySuperVideo:");
        SuperPlayerModel model = new SuperPlayerModel();
        // Fixed address; the page plays nothing else.
        model.url = "https://media.example/video/public.mp4";
        Logger.loge("url","url:"+model.url);
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge("onSaveInstanceState", "onSaveInstanceState:");
        outState.putInt("saveInstanceNum", saveInstanceNum);
    }

    @Override
    protected void onDestroy() {
        // The player is released and keep-screen-on cleared only when the page goes away, not on
        // a state save, so onResume still finds it PLAYING or PAUSE.
        configurationFinishAct();
        super.onDestroy();
    }

    private void configurationFinishAct() {
        mSuperPlayerView.release();
        // A floating player is released but not reset.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge("onResume", "onResume");

        // Only a player that was PLAYING or PAUSE is resumed; any other state is left untouched.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume", "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            // A player that was floating is switched back to window mode on return to the page.
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            //隐藏虚拟按键，并且全屏
            View decorView = getWindow().getDecorView();
            // Returning here skips the rest of onResume, which is only the system bar step.
            if (decorView == null) return;
            // Hides the navigation and status bars; with IMMERSIVE_STICKY a swipe shows them only
            // briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.loge("onPause", "onPause state :" + mSuperPlayerView.getPlayerState());
        // A floating player keeps playing while the activity is paused.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onStartFullScreenPlay() {
        landscapeScreen();
    }

    @Override
    public void onStopFullScreenPlay() {
        portraitScreen();
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
    }

    /**
     * 横向全屏
     */
    private void landscapeScreen() {
        // Entering full screen hides the scroll view so the player fills the window.
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nest_view_play.setVisibility(View.GONE);
    }

    /**
     * 竖屏，退出全屏
     */
    private void portraitScreen() {
        // Leaving full screen restores the scroll view and clears the window fullscreen flag.
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nest_view_play.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }

    @Override
    public int getLayout() {
        // Returns the same layout that onCreate sets with setContentView.
        return R.layout.activity_test;
    }
}
