/*
 * Plays a course's videos full screen behind a face liveness check and reports how long each video
 * was watched. onCreate sets up the views, configures the face SDK and calls verifyFace, which
 * either runs face capture or, if a recent capture is still within limitTime, goes straight to
 * initData. Face capture needs the camera permission, asked through a dialog, and a successful
 * capture result also leads to initData. initData asks the presenter for the catalog; the success
 * callback finds the requested resource and starts playback at its saved position. Progress events
 * fill seekInnerCla, and addPlayTimeRecord sends it before each switch of video, at the end of a
 * video and on exit.
 */
package com.calrelio.score.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.PermissionUtils;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.LandCatalogItemAdapter;
import com.calrelio.score.face.QualityConfig;
import com.calrelio.score.face.QualityConfigManager;
import com.calrelio.score.face.SharedPreferencesUtil;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.AddRecordParam;
import com.calrelio.score.mvp.ScheduleData;
import com.calrelio.score.mvp.ScheduleSingleBean;
import com.calrelio.score.mvp.SingleScheduleParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TipsDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the permission callbacks and the player view callbacks; the presenter (mPresenter)
 * calls back into the *Success methods with server results.
 */
public class ForceLandScapePlayActivity extends BaseImplActivity
        implements PermissionUtils.SimpleCallback, SuperPlayerView.OnSuperPlayerViewCallback {

    private final String tag = "CoursePlayActivity";
    private SuperPlayerView mSuperPlayerView;
    /**
     * Set to true once a face capture returns RESULT_OK.
     */
    private boolean isVerifyFace;//是否已经验证人脸
    /**
     * Only the camera permission is needed; onDenied reads its first entry.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code for the face capture activity; onActivityResult reacts only to results carrying
     * this code.
     */
    private final int request_code = 307;
    /**
     * Compared in verifyFace against the milliseconds elapsed since BaseApplication.oldTime.
     */
    private long limitTime;

    /**
     * The catalog entry now playing; set whenever playback starts.
     */
    private ScheduleData currentCatalogBean;
    private TextView tv_show_tag_catalog;

    /**
     * Catalog entries of the course, replaced as a whole on each catalog result and shared with
     * the list dialog's adapter.
     */
    private List<ScheduleData> mScheduleList = new ArrayList<>();
    private TipsDialog tipsSingleDialog;
    /**
     * Index into mScheduleList of the playing video; starts from the intent's childPos and is
     * moved by the catalog result, the list dialog and switchToNext.
     */
    private int currentPlayPos = 0;
    private String course_resource_id;
    //用于缓存已经播放的时间和总时长的内部类
    private SeekInnerCla seekInnerCla;
    //当前视频已经播放了的时长
    private int curWatchDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView looks up the player and catalog views, and
        // initListener relies on those views, so this order matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_play);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        // Created before anything can reach finishAct, so a back press before playback finds
        // currentVideoTotal at 0 and addPlayTimeRecord sends nothing.
        seekInnerCla = new SeekInnerCla();
        getIntentData();
        initView();
        initLicense();
        initListener();
        verifyFace();
    }

    /**
     * Decides whether a new face capture is needed. An oldTime of 0 or less means no capture in
     * this app session, so the camera flow starts; a capture older than limitTime is cleared and
     * redone; otherwise the catalog loads at once.
     */
    private void verifyFace() {
        if (BaseApplication.oldTime <= 0) {
            cameraTask();
        } else {
            if (System.currentTimeMillis() - BaseApplication.oldTime > limitTime) {
                BaseApplication.oldTime = 0;
                cameraTask();
            } else {
                initData();
            }
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String exam_id = intent.getStringExtra("exam_id");
        String tag_id = intent.getStringExtra("tag_id");
        course_resource_id = intent.getStringExtra("course_resource_id");
        currentPlayPos = intent.getIntExtra("childPos", 0);
        showProgressDialog();
        mPresenter.keepScreenStatus(Tools.getInstance().getUserToken());
        mPresenter.getSingleScheduleCatalogList(Tools.getInstance().getUserToken(), new SingleScheduleParam(exam_id, tag_id, course_resource_id));
    }

    private void getIntentData() {

    }

    @Override
    public void keepScreenStatusSuccess(String result) {
        super.keepScreenStatusSuccess(result);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void getSingleScheduleCatalogListSuccess(ScheduleSingleBean result) {
        super.getSingleScheduleCatalogListSuccess(result);
        dismissProgressDialog();
        if (result != null) {
            mScheduleList.clear();
            mScheduleList.addAll(result.getXtarr());
            for (int i = 0; i < mScheduleList.size(); i++) {
                if (course_resource_id.equals(mScheduleList.get(i).getCourse_resource_id())) {
                    currentPlayPos = i;
                    currentCatalogBean = mScheduleList.get(currentPlayPos);
                    initPlaySuperVideo();
                    break;
                }
            }
        } else {
            showToast("空数据", Gravity.CENTER);
        }
    }

    @Override
    public void addRecordSuccess(String msg) {
        dismissProgressDialog();
    }

    @Override
    public void requestSuccess(String result) {
        super.requestSuccess(result);
    }


    /**
     * Handles a pick in the catalog dialog. Picking the video already playing just closes the
     * dialog; any other pick first records the current video's watch time, since that record reads
     * currentPlayPos and must happen before the position moves.
     */
    OnItemSubClick onItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            super.onItemClick(position);
            if (currentPlayPos == position) {
                if (tipsSingleDialog != null) tipsSingleDialog.dismiss();
                return;
            }
            addPlayTimeRecord();
            resetCurrentPos(position);
            if (tipsSingleDialog != null) tipsSingleDialog.dismiss();
            initPlaySuperVideo();
        }
    };

    private void resetCurrentPos(int position) {
        currentPlayPos = position;
    }

    /**
     * Builds a fresh right-side dialog on each call; the adapter gets the current position so it
     * can mark the playing entry, and picks go to onItemSubClick.
     */
    public void showCatalogListDialog() {
        tipsSingleDialog = TipsDialog.createRightDialog(this, R.layout.dialog_land_scape_list);
        RecyclerView rv_catalog_list = tipsSingleDialog.findViewById(R.id.rv_child_tag_list);
        LandCatalogItemAdapter mAdapter = new LandCatalogItemAdapter(this, mScheduleList, onItemSubClick);
        mAdapter.updateCurPlayPos(currentPlayPos);
        rv_catalog_list.setAdapter(mAdapter);
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    @Override
    protected void initListener() {
        tv_show_tag_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCatalogListDialog();
            }
        });
        // Only the VOD events are handled; the live and seek callbacks are left empty.
        mSuperPlayerView.setSuperPlayerListener(new ISuperPlayerListener() {
            @Override
            public void onLiveNetStatus(Bundle status) {

            }

            @Override
            public void onLivePlayEvent(int event, Bundle bundle) {

            }

            @Override
            public void onVodPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
                switch (event) {
                    // 播放结束
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        Logger.loge("switchToNext", "END-switchToNext");
                        // Moves on only when the end event arrives within 10 units of the reported
                        // duration, e.g. duration 300 and position 295 give 5, so the next video
                        // starts; an end event with an unknown duration of 0 is ignored.
                        if (player.getDuration() > 0 && player.getDuration() - player.getCurrentPlaybackTime() < 10)
                            switchToNext();
                        break;

                    // 播放进度
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        // Each progress event overwrites the cache with the duration and position
                        // cast to int, dropping any fraction; addPlayTimeRecord reads these values
                        // later.
                        seekInnerCla.setCurrentVideoTotal((int) player.getDuration());
                        seekInnerCla.setCurrentPlayTime((int) player.getCurrentPlaybackTime());
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onVodNetStatus(TXVodPlayer player, Bundle status) {

            }

            @Override
            public void onVodStartSeek(int time) {

            }

            @Override
            public void onVodEndSeek(int time) {

            }
        });
    }

    /**
     * Records the finished video, then advances with wrap-around: with three entries, position 2
     * goes back to 0, so the last video is followed by the first.
     */
    private void switchToNext() {
        addPlayTimeRecord();
        if (currentPlayPos < mScheduleList.size() - 1) {
            currentPlayPos++;
        } else {
            currentPlayPos = 0;
        }
        initPlaySuperVideo();

    }

    /**
     * Starts the video at currentPlayPos. An empty catalog only shows a toast and plays nothing.
     */
    private void initPlaySuperVideo() {
        if (mScheduleList.size() == 0) {
            showToast("数据刷新出错了,请重试");
            return;
        }
        // The accumulated time and the cached progress restart with each video, so one item's
        // time is never sent under another.
        curWatchDuration = 0;
        // Fresh cache, so currentVideoTotal is 0 until this video's first progress event.
        seekInnerCla = new SeekInnerCla();
        Logger.loge("initPlaySuperVideo---playStart-", BaseApplication.oldTime + "initPlaySuperVideo:" + currentPlayPos);
        // The play URL is the fixed upload path followed by the entry's video name.
        currentCatalogBean = mScheduleList.get(currentPlayPos);
        SuperPlayerModel model = new SuperPlayerModel();
        model.title = currentCatalogBean.getTag();
        model.url = "https://video.coursehost.example/uploads/" + currentCatalogBean.getVideo_name();
        Logger.loge(tag, "url:" + model.url);
        // Resumes at the saved watch time unless the video was nearly finished: with watch time
        // 298 and total 300 the gap is 2, at most 5, so playback starts from 0 and the saved time
        // is reset to 0 for the next record.
        if (currentCatalogBean.getCourse_resource_watch_time() > 0
                && currentCatalogBean.getCourse_resource_total_time() - currentCatalogBean.getCourse_resource_watch_time() <= 5) {
            mSuperPlayerView.setStartTime(0.0d);
            currentCatalogBean.setCourse_resource_watch_time(0);
        } else {
            mSuperPlayerView.setStartTime(currentCatalogBean.getCourse_resource_watch_time());
        }
        mSuperPlayerView.playWithModelNeedLicence(model);
    }

    /**
     * Sends the watched span of the current video. A negative position shows a toast and sends
     * nothing.
     */
    private void addPlayTimeRecord() {
        if (currentPlayPos == -1) {
            showToast("元数据错误");
            return;
        }
        // No progress event of this video yet: nothing was watched, so nothing is sent.
        if (mScheduleList.size() <= 0 || currentPlayPos == -1 || seekInnerCla.currentVideoTotal <= 0) {
            return;
        }
        int recordPosition;
        ScheduleData catalogBean = mScheduleList.get(currentPlayPos);
        // The span is the cached position minus the position saved by the last record, plus
        // curWatchDuration, e.g. saved 120 and now 200 give 80.
        seekInnerCla.setCurrentPlayTotal(curWatchDuration + (seekInnerCla.currentPlayTime - catalogBean.getCourse_resource_watch_time()));//计算新记录的时长值
        Logger.loge("addPlayTimeRecord", "新纪录方式:" + seekInnerCla.currentPlayTotal);

        Logger.loge("addRecord:" + seekInnerCla.currentPlayTime, "addRecord:" + seekInnerCla.currentPlayTotal + "|Course_resource_watch_time:"
                + catalogBean.getCourse_resource_watch_time());
        // Within 3 units of the end the video counts as watched over: total 300 at 298 sends 1 and
        // the position 300; at 200 it sends 0 and the position 201.
        int is_watch_over = seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 3 ? 1 : 0;
        if (seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 3) {
            recordPosition = seekInnerCla.currentVideoTotal;
        } else {
            recordPosition = seekInnerCla.currentPlayTime + 1;
        }
        mPresenter.addRecord(Tools.getInstance().getUserToken(),
                new AddRecordParam(catalogBean.getCourse_id(), catalogBean.getCourse_resource_id(),
                        seekInnerCla.currentPlayTotal, is_watch_over
                        , recordPosition, seekInnerCla.currentVideoTotal, 1));
        // Saving the sent position as the new watch time makes the next record count only from
        // here, so the same span is not sent twice; the total time is filled in only when the
        // entry had none.
        curWatchDuration = 0;
        catalogBean.setCourse_resource_watch_time(recordPosition);
        if (catalogBean.getCourse_resource_total_time() <= 0) {
            catalogBean.setCourse_resource_total_time(seekInnerCla.currentVideoTotal);
        }
    }

    /**
     * Starts face capture when the camera permission is already held, otherwise first shows the
     * explanation dialog.
     */
    public void cameraTask() {
        if (hasPermissions(permissions)) {
            startCollect();
        } else {
            alertPermission();
        }
    }

    /**
     * Confirmed from the permission dialog; the result comes back in onRequestPermissionsResult.
     */
    private void requestPermission() {
        // When a rationale is expected, a toast explains it as well. The system dialog is asked
        // for either way, since the user has just confirmed the permission dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showToast("请授予应用相机权限,否则无法进行观看课程", Gravity.CENTER);
        }
        ActivityCompat.requestPermissions(this, permissions, 126);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.loge("face_play", "requestCode:" + requestCode
                + "|permissions:" + (permissions.length > 0 ? permissions[0] : "")
                + "|grantResults:" + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCollect();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onGranted() {
        startCollect();
    }

    @Override
    public void onDenied() {
        boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        Logger.loge("frament:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]),
                show + "onDenied:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]));
        if (!show) {
            goSetPermission();
        } else {
            finish();
        }
    }

    /**
     * Confirm asks for the permission; cancel closes the screen, since no video plays without a
     * face check.
     */
    private void alertPermission() {
        alertPermission(new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                requestPermission();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        });
    }

    /**
     * Shows the permission dialog and hands each button to the listener after dismissing. It
     * cannot be cancelled with back or an outside touch, so one of the two buttons must be chosen.
     */
    public void alertPermission(OnDialogClickListener clickListener) {

        TipsDialog updateDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_land_screen_permission);
        TextView btn_exist_confirm = updateDialog.findViewById(R.id.btn_exist_confirm);
        TextView btn_exist_cancel = updateDialog.findViewById(R.id.btn_exist_cancel);

        btn_exist_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                clickListener.onDialogClick();
            }
        });
        btn_exist_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                clickListener.onDialogCancel();
            }
        });
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * Reuses the permission dialog; confirm opens this app's details page in system settings and
     * closes the screen, so the check starts again on the next visit.
     */
    private void goSetPermission() {
        alertPermission(new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        });

    }

    //开启活体检测
    public void startCollect() {
        if (BaseApplication.isActionLive) {
            // 开启活体采集
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        } else {
            // 开启静默活体采集
            Intent intent = new Intent(this, FaceDetectExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.loge("face-result:" + requestCode, "result_code:" + resultCode);
        if (requestCode == request_code && resultCode == Activity.RESULT_OK) {
            isVerifyFace = true;
            BaseApplication.oldTime = System.currentTimeMillis();
            initData();
        } else if (requestCode == request_code && resultCode == 273) {
            showToast("获取token失败，请重试", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 274) {
            showToast("添加人脸失败，请重试", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 275) {
            showToast("the face submitted is failed，please try again", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 276) {
            showToast("未查找到人脸，请重试", Gravity.CENTER);
        } else {
            finishAct();
        }
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge(tag, "onResume");
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume", "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        // Hides the navigation bar again in full-screen mode.
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    protected void onPause() {
        // A floating player keeps playing while the activity is paused.
        super.onPause();
        Logger.loge(tag, "onPause state :" + mSuperPlayerView.getPlayerState());
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * Called when the player enters full-screen play; it hides the status bar.
     */
    private void landscapeScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Called when full-screen play ends; it shows the status bar again and reapplies its dark-font
     * style.
     */
    private void portraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initStatusBar();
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
    public void onClickSmallReturnBtn() {
        finishAct();
    }

    @Override
    public void onShowCacheListClick() {

    }

    @Override
    public void onClickFloatCloseBtn() {
        finishAct();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit path comes through here: the back key, the two player close buttons and failed
     * face results. Recording comes first, while seekInnerCla still holds this video's progress;
     * the player is then released, reset unless floating, and the keep-screen-on flag is cleared.
     */
    private void finishAct() {
        addPlayTimeRecord();
        Logger.loge(tag + "onDestroy", "|onDestroy and isActDestory was true");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge(tag + "onDestroy----", "FLOAT");
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    private void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    protected void initView() {
        mSuperPlayerView = findViewById(R.id.sv_videoplayer);
        tv_show_tag_catalog = findViewById(R.id.tv_show_tag_catalog);
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setKeepScreenOn(true);
    }

    /**
     * The face SDK is initialised only if setFaceConfig found a quality config; success and
     * failure are only logged on the UI thread.
     */
    private void initLicense() {

        if (!setFaceConfig()) {
            return;
        }
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID",
                "idl-license.face-android", new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("play_face", "初始化成功");
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("play_face", "初始化失败 = " + errCode + " " + errMsg);
                            }
                        });

                    }
                });
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_landscape_play;
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onError(int i) {

    }

    /**
     * Fills the SDK's face config from a quality level and fixed values. A stored -1 means no
     * saved level, so the app-wide BaseApplication.qualityLevel is used; if no config can be read
     * for that level, it returns false and the SDK is not initialised.
     */
    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        SharedPreferencesUtil util = new SharedPreferencesUtil(this);
        int qualityLevel =
                (Integer) util.getSharedPreference("quality_save", -1);
        if (qualityLevel == -1) {
            qualityLevel = BaseApplication.qualityLevel;
        }
        QualityConfigManager.getInstance().readQualityFile(getApplicationContext(), qualityLevel);
        QualityConfig qualityConfig = QualityConfigManager.getInstance().getConfig();
        if (qualityConfig == null) {
            return false;
        }

        // 设置模糊度阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        // 设置最小光照阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 设置最大光照阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 设置左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 设置右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 设置鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 设置嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 设置左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 设置右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 设置下巴遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 设置抬头角度
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 摇头角度
        config.setHeadYawValue(qualityConfig.getYaw());
        // 设置低头角度
        config.setHeadRollValue(qualityConfig.getRoll());
        // 设置人脸最小检测阈值
        config.setMinFaceSize(200);
        // 设置非人脸阈值
        config.setNotFaceValue(0.6f);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置活体图片缓存数量
        config.setCacheImageNum(3);
        // 设置活体动作
        config.setLivenessTypeList(BaseApplication.livenessList);
        // 设置活体动作是否随机
        config.setLivenessRandom(BaseApplication.isLivenessRandom);
        // 设置是否开启声音提示
        config.setSound(BaseApplication.isOpenSound);
        // 照片缩放比例
        config.setScale(1.0f);
        // 设置截取人脸高度(int)
        config.setCropHeight(640);
        // 设置截取人脸宽度(int)
        config.setCropWidth(480);
        // 扩展人脸框比例
        config.setEnlargeRatio(1.5f);
        // 设置加密类型
        config.setSecType(0);
        config.setTimeDetectModule(15000);
        // 设置人脸相对屏幕大小下限, 过小的人脸将不被检测与识别
        config.setFaceFarRatio(0.4f);
        // 设置人脸相对屏幕大小上限, 过大的人脸将不被检测与识别
        config.setFaceClosedRatio(1f);
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * Caches the current video's progress between progress events and addPlayTimeRecord; a new
     * instance is made for each video so its values never carry over.
     */
    class SeekInnerCla {
        /**
         * Updated only by progress events; compared with the saved watch time to get the watched
         * span.
         */
        private int currentPlayTime;//当前视频已经播放到的位置
        /**
         * 0 until the first progress event, which addPlayTimeRecord takes as nothing watched.
         */
        private int currentVideoTotal;//当前视频的总时长
        /**
         * Set by addPlayTimeRecord just before it sends the record.
         */
        private int currentPlayTotal;//新纪录的时长（表示播放了多久）

        public void setCurrentPlayTime(int currentPlayTime) {
            this.currentPlayTime = currentPlayTime;
        }

        public void setCurrentPlayTotal(int currentPlayTotal) {
            this.currentPlayTotal = currentPlayTotal;
        }

        public void setCurrentVideoTotal(int currentVideoTotal) {
            this.currentVideoTotal = currentVideoTotal;
        }
    }
}
