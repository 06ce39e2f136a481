/*
 * Plays a scheduled course's catalog of videos in a SuperPlayerView, puts a camera face check in
 * front of switching items, and reports watch progress to the presenter. Startup asks for
 * screen-keep status, course status (which supplies the face-check window limitTime) and the
 * catalog; the catalog reply selects the item matching the intent's course_resource_id. Player
 * progress events fill SeekInnerCla, and addPlayTimeRecord turns the position gained since the
 * stored watch time into an addRecord call when the item changes, playback ends, the user leaves
 * or the activity is recreated. A tap either plays the item at once or goes through camera
 * permission and the face screen, and onActivityResult then plays the item held in checkPlayPos.
 * Full-screen toggles mark saveInstanceNum so a recreated instance can restore its position and
 * layout.
 */
package com.calrelio.score.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.PermissionUtils;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.PlayAlertQuesiontemAdapter;
import com.calrelio.score.adapter.ScheduleTagCatalogItemAdapter;
import com.calrelio.score.face.QualityConfig;
import com.calrelio.score.face.QualityConfigManager;
import com.calrelio.score.face.SharedPreferencesUtil;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.AddCollectParam;
import com.calrelio.score.mvp.AddRecordParam;
import com.calrelio.score.mvp.CancelCollectParam;
import com.calrelio.score.mvp.CourseCatalogBean;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.QuestionItemBean;
import com.calrelio.score.mvp.ScheduleData;
import com.calrelio.score.mvp.ScheduleSingleBean;
import com.calrelio.score.mvp.SingleScheduleParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the player's view callback for full screen and the return button, and as the
 * permission utility callback; presenter replies arrive through the overridden Success and Failed
 * methods.
 */
public class ScheduleCoursePlayActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback, SuperPlayerView.OnSuperPlayerViewCallback {

    /**
     * Log tag used by the lifecycle and URL log lines.
     */
    private final String tag = "CoursePlayActivity";

    /**
     * Only the camera is needed; permissions[0] is the entry checked for a rationale.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Request code for the face screen; onActivityResult acts only on results that carry it.
     */
    private final int request_code = 307;

    private SuperPlayerView mSuperPlayerView;
    private ImageView img_back_temp, img_course_play_bg, img_play_quesion_close;
    private TextView tv_play_catalog_title, tv_play_catalog_sub_title;
    private RecyclerView rv_main_learn;
    private ScheduleTagCatalogItemAdapter catalogListItemAdapter;
    private PlayAlertQuesiontemAdapter playAlertQuesiontemAdapter;
    /**
     * The same list instance is given to the catalog adapter, so it is refilled in place with
     * clear and addAll and then notified, never replaced.
     */
    private List<ScheduleData> catalogList = new ArrayList<>();
    private List<QuestionItemBean> questionSelectionList = new ArrayList<>();
    /**
     * Item whose title is shown and whose video is loaded; it stays null until an item is matched
     * or loaded, which the tap handler checks before recording.
     */
    private ScheduleData currentCatalogBean;
    private View view_play_temp;
    private NestedScrollView nest_view_play;
    private ConstraintLayout cs_catalog;
    /**
     * Face-check validity window from the course status reply, compared directly with a
     * currentTimeMillis difference.
     */
    private long limitTime;
    private String exam_id;
    private String tag_id;
    private String resourceID;
    /**
     * currentPlayPos of -1 means no item has been chosen; curWatchDuration is added to each
     * recorded gain and is reset to 0 on every load and every sent record.
     */
    private int currentPlayPos = -1, curQuestionPos = -1, curWatchDuration;
    /**
     * The item chosen before a face check; it becomes currentPlayPos only once the check passes.
     */
    private int checkPlayPos = -1;
    /**
     * Holds the latest player progress and is replaced with a fresh instance on each video load.
     */
    private SeekInnerCla seekInnerCla;
    private CrActiveStatusBean crActiveStatusBean;
    /**
     * saveInstanceNum is 10 after entering full screen, 11 after leaving it and 0 otherwise;
     * saveInstanceTime carries the saved position into a recreated instance.
     */
    private int saveInstanceNum = 0, saveInstanceTime = 0;
    /**
     * Set true when this screen tears down its player, on exit or on saving state after a
     * full-screen toggle.
     */
    private boolean isActDestory = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_schedule_course_play );
        // Restores what onSaveInstanceState wrote; a restored currentPlayPos other than -1 makes
        // the catalog reply skip its lookup by resource id, and a missing key gives position 0.
        if (savedInstanceState != null) {
            this.saveInstanceNum = savedInstanceState.getInt( "saveInstanceNum", 0 );
            this.currentPlayPos = savedInstanceState.getInt( "currentPlayPos", 0 );
            this.saveInstanceTime = savedInstanceState.getInt( "currentPlayTime", 0 );
            this.isVerifyFace = savedInstanceState.getBoolean( "isVerifyFace" );
        }
        // Created before the views and listener exist, so progress events always find a holder.
        seekInnerCla = new SeekInnerCla();
        getIntentData();
        initView();
        // Face SDK setup runs before any tap can start a face check.
        initLicense();
        initListener();
        // Runs last because the presenter replies use the views and adapter built above.
        initData();


    }

    /**
     * Reads the exam, tag and resource ids that the catalog request and the first item lookup both
     * depend on.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        exam_id = intent.getStringExtra( "exam_id" );
        tag_id = intent.getStringExtra( "tag_id" );
        resourceID = intent.getStringExtra( "course_resource_id" );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {

        super.onSaveInstanceState( outState );
        Logger.loge( "onSaveInstanceState", "onSaveInstanceState:" + seekInnerCla.currentPlayTime );
        // The saved time is the position from the last progress event, which the catalog reply
        // later puts back onto the restored item.
        outState.putInt( "saveInstanceNum", saveInstanceNum );
        outState.putInt( "currentPlayPos", currentPlayPos );
        outState.putInt( "currentPlayTime", seekInnerCla.currentPlayTime );
        outState.putBoolean( "isVerifyFace", isVerifyFace );
        // Only after a full-screen toggle (saveInstanceNum 10 or 11) does saving also send the
        // pending record and release the player; the new instance reloads the item from the saved
        // position.
        if (saveInstanceNum != 0) {
            isActDestory = true;
            Logger.loge( "isActDestory", "onSaveInstanceState==isActDestory was true" );
            configurationFinishAct();
        }

    }

    /**
     * Sends the pending watch record before release, because release drops the player's progress;
     * a player in floating-window mode is not reset.
     */
    private void configurationFinishAct() {
        addPlayTimeRecord();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    @Override
    protected void initData() {
        // The three presenter calls are answered separately through keepScreenStatusSuccess,
        // checkCourseStatusSuccess and getSingleScheduleCatalogListSuccess.
        showProgressDialog();
        mPresenter.keepScreenStatus( Tools.getInstance().getUserToken() );
        mPresenter.checkCourseStatus( Tools.getInstance().getUserToken() );
        initCurCatalogList();
    }

    private void initCurCatalogList() {
        showProgressDialog();
        // The catalog request is scoped by the exam, tag and resource ids taken from the intent.
        mPresenter.getSingleScheduleCatalogList( Tools.getInstance().getUserToken(), new SingleScheduleParam( exam_id, tag_id, resourceID ) );

    }

    //屏幕常亮信息
    @Override
    public void keepScreenStatusSuccess( String success ) {
        super.keepScreenStatusSuccess( success );
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and
        // keep-screen-on stops the display from sleeping during playback.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    @Override
    public void getSingleScheduleCatalogListSuccess( ScheduleSingleBean bean ) {
        super.getSingleScheduleCatalogListSuccess( bean );
        dismissProgressDialog();
        if (bean != null) {
            // Refilled in place because the adapter holds this same list instance.
            catalogList.clear();
            catalogList.addAll( bean.getXtarr() );
            catalogListItemAdapter.notifyDataSetChanged();
            //定位到当前资源对应的视频
            if (currentPlayPos == -1) {
                // First start only: the matching item's title is shown, but its video is not
                // loaded here; with no match currentPlayPos stays -1.
                for (int i = 0; i < catalogList.size(); i++) {
                    if (resourceID.equals( catalogList.get( i ).getCourse_resource_id() )) {
                        currentPlayPos = i;
                        currentCatalogBean = catalogList.get( i );
                        playSuperPlayUI();
                        break;
                    }
                }

            }
            //切换视频方向
            if (saveInstanceNum == 10) {
                // Reset first so the restore runs once; the landscape case also hides the
                // scrolling catalog so the full-screen layout is kept.
                saveInstanceNum = 0;
                nest_view_play.setVisibility( View.GONE );
                if (catalogList.size() > 0) {
                    Logger.loge( "saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime );
                    // Hands the saved position to the restored item before it is reloaded.
                    catalogList.get( currentPlayPos ).setPlayTime( saveInstanceTime );
                    initPlaySuperVideo();
                } else {
                    showToast( "视频播放出错了", Gravity.CENTER );
                }

            } else if (saveInstanceNum == 11) {
                saveInstanceNum = 0;
                if (catalogList.size() > 0) {
                    Logger.loge( "saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime );
                    catalogList.get( currentPlayPos ).setPlayTime( saveInstanceTime );
                    initPlaySuperVideo();
                } else {
                    showToast( "视频播放出错了", Gravity.CENTER );
                }
            }
        } else {
            showToast( "数据为空", Gravity.CENTER );
        }


    }

    @Override
    public void getCatalogListFailed( String s ) {
        super.getCatalogListFailed( s );
        dismissProgressDialog();
        showToast( s );
    }

    @Override
    protected void initListener() {
        // Only VOD events are handled: progress events fill SeekInnerCla and the end event moves
        // on through the playlist.
        mSuperPlayerView.setSuperPlayerListener( new ISuperPlayerListener() {
            @Override
            public void onVodPlayEvent( TXVodPlayer player, int event, Bundle param ) {

                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_END: {
                        Logger.loge( "switchToNext", "END-switchToNext" );
                        // Moves on only when the duration is known and fewer than 10 remain, e.g.
                        // duration 600 at position 595 advances, while position 400 does not.
                        if (player.getDuration() > 0) {
                            if (player.getDuration() - player.getCurrentPlaybackTime() < 10) {
                                switchToNext();
                            }
                        }
                        break;
                    }
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {
                        // Both values are truncated to int; addPlayTimeRecord and
                        // onSaveInstanceState read them later.
                        seekInnerCla.setCurrentVideoTotal( (int) player.getDuration() );
                        seekInnerCla.setCurrentPlayTime( (int) player.getCurrentPlaybackTime() );

                        break;
                    }
                    default:
                        break;

                }
            }

            @Override
            public void onLivePlayEvent( int event, Bundle param ) {

            }

            @Override
            public void onVodNetStatus( TXVodPlayer player, Bundle status ) {

            }

            @Override
            public void onLiveNetStatus( Bundle status ) {

            }

            @Override
            public void onVodStartSeek( int position ) {

            }

            @Override
            public void onVodEndSeek( int position ) {
                Logger.e( "onVodEndSeek:" + position );

            }
        } );

    }

    /**
     * Records the finished item, then moves to the next one and wraps after the last: with 3
     * items, position 2 goes to 0. Automatic advance starts no face check.
     */
    private void switchToNext() {
        addPlayTimeRecord();
        if (currentPlayPos < catalogList.size() - 1) {
            ++currentPlayPos;
        } else {
            currentPlayPos = 0;
        }
        initPlaySuperVideo();
    }


    /**
     * 添加收藏
     */
    private void addCollect( CourseCatalogBean bean ) {
        mPresenter.addToCollect( Tools.getInstance().getUserToken(), new AddCollectParam( bean.getCourse_id(), bean.getCourse_resource_id(), bean.getTitle(), 0 ) );
    }

    /**
     * 取消收藏
     */
    private void cancelCollect( CourseCatalogBean bean ) {
        mPresenter.cancelCollect( Tools.getInstance().getUserToken(), new CancelCollectParam( bean.getCourse_id(), bean.getCourse_resource_id() ) );
    }

    @Override
    public void requestSuccess( String success ) {
        super.requestSuccess( success );

    }


    /**
     * Tap handler given to the catalog adapter. A passed face check still inside limitTime, or a
     * stored oldTime inside limitTime, plays the tapped item at once; otherwise the tap is kept in
     * checkPlayPos and cameraTask starts a face check.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick( int pos ) {
            //已通过人脸验证，直接切换播放；
            // only until limitTime has passed since that check; after that the branch below asks again.
            if (isVerifyFace && System.currentTimeMillis() - BaseApplication.oldTime <= limitTime) {
                Logger.loge( "log old time", "isVerifyFace==============" );
                // The item that was playing is recorded before switching, so its progress is not
                // lost.
                if (currentCatalogBean != null) {
                    addPlayTimeRecord();
                }
                // If the catalog reply matched no item, switching is refused.
                if (currentPlayPos == -1) {
                    showToast( "获取数据出错" );
                    return;
                }
                resetCurrentPos( pos );
                initPlaySuperVideo();
            } else { //按课程设置的限制时间，对视频进行验证；
                Logger.loge( "log old time", "超出限制时间==============" );
                if (currentCatalogBean != null) {
                    addPlayTimeRecord();
                }
                Logger.loge( "log old time", BaseApplication.oldTime + "" );
                Logger.loge( "log old time", "超出限制时间==============" );
                if (currentCatalogBean != null) {
                    addPlayTimeRecord();
                }
                // An oldTime of 0 or less means no face check is currently in force.
                if (BaseApplication.oldTime <= 0) {
                    // The chosen item is kept aside during the camera step, so the item still
                    // playing keeps its own records; a successful result in onActivityResult
                    // plays the chosen one.
                    checkPlayPos = pos;
                    cameraTask();
                } else {
                    // Example: with limitTime 600000, a check passed 700000 earlier is cleared and
                    // repeated, while one passed 300000 earlier lets the tap play directly.
                    if (System.currentTimeMillis() - BaseApplication.oldTime > limitTime) {
                        BaseApplication.oldTime = 0;
                        checkPlayPos = pos;
                        cameraTask();
                    } else {
                        resetCurrentPos( pos );
                        initPlaySuperVideo();
                    }
                }

            }
        }

        @Override
        public void onItemClick( Object bean, int pos ) {

        }
    };
    private OnItemSubClick onMistakeItemCallback = new OnItemSubClick() {
        @Override
        public void onItemClick( int pos ) {

        }

        @Override
        public void onItemClick( Object bean, int pos ) {


        }
    };

    private void resetCurrentPos( int pos ) {
        currentPlayPos = pos;
    }

    /**
     * Hides the placeholder background and back image once a video is loaded.
     */
    private void playUpdateUI() {
        img_course_play_bg.setVisibility( View.GONE );
        img_back_temp.setVisibility( View.GONE );
    }

    /**
     * Loads the item at currentPlayPos: resets per-item progress, updates the title and adapter
     * highlight, builds the URL from the item's video name and picks the start position.
     */
    private void initPlaySuperVideo() {
        // Guards the get below against an empty catalog.
        if (catalogList.size() == 0) {
            showToast( "数据刷新出错了,请重试" );
            return;
        }
        curWatchDuration = 0;
        // The cached progress belongs to the item being loaded, not the one before it.
        seekInnerCla = new SeekInnerCla();
        playUpdateUI();
        Logger.loge( "initPlaySuperVideo---playStart-", BaseApplication.oldTime + "initPlaySuperVideo:" + currentPlayPos );
        currentCatalogBean = catalogList.get( currentPlayPos );
        playSuperPlayUI();
        // The adapter highlights the playing row from this position.
        catalogListItemAdapter.updateCurPlayPos( currentPlayPos );
        catalogListItemAdapter.notifyDataSetChanged();
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = "https://media.example/uploads/" + currentCatalogBean.getVideo_name();
        Logger.loge( tag, "url:" + model.url );
        //视频记录时间
        if (currentCatalogBean.getCourse_resource_watch_time() > 0 && currentCatalogBean.getCourse_resource_total_time() - currentCatalogBean.getCourse_resource_watch_time() <= 5) {
            // A watch time within 5 of the total counts as finished and restarts from the
            // beginning: with total 600, watch 597 starts at 0 and clears the watch time, while
            // watch 300 resumes at 300.
            mSuperPlayerView.setStartTime( 0 );
            currentCatalogBean.setCourse_resource_watch_time( 0 );
        } else {
            mSuperPlayerView.setStartTime( currentCatalogBean.getCourse_resource_watch_time() );
        }

        // Playback starts through the licensed path, and progress events then begin arriving in
        // the listener.
        mSuperPlayerView.playWithModelNeedLicence( model );

    }

    private void playSuperPlayUI() {
        tv_play_catalog_title.setText( "" + (currentPlayPos + 1) + "、 " + currentCatalogBean.getTag() );
        tv_play_catalog_sub_title.setVisibility( View.GONE );
    }

    /**
     * Sends the progress gained since the item's stored watch time, then moves the stored watch
     * time forward so the next call counts only new progress.
     */
    private void addPlayTimeRecord() {
        // With no chosen item there is nothing to record against.
        if (currentPlayPos == -1) {
            showToast( "元数据错误" );
            return;
        }
        if (catalogList.size() > 0 && currentPlayPos != -1) {
            ScheduleData currentInfo = catalogList.get( currentPlayPos );

            // The gain is the current position minus the stored watch time, plus curWatchDuration:
            // resumed at 120 and now at 200 gives 80. A backward seek below the stored point makes
            // it negative.
            seekInnerCla.setCurrentPlayTotal( curWatchDuration + (seekInnerCla.currentPlayTime - currentInfo.getCourse_resource_watch_time()) );
            Logger.e( "curWatchDuration:" + curWatchDuration + "|currentPlayTime:" + seekInnerCla.currentPlayTime + "|getCourse_resource_watch_time:" + currentInfo.getCourse_resource_watch_time() );
            Logger.loge( "addPlayTimeRecord", "新纪录方式:" + seekInnerCla.currentPlayTotal );
            Logger.loge( "addRecord:" + seekInnerCla.currentPlayTime, "addRecord:" + seekInnerCla.currentPlayTotal + "|Course_resource_watch_time:" + currentInfo.getCourse_resource_watch_time() );
            //新的记录方式
            if (seekInnerCla.currentPlayTotal > 30) {
                // Only gains above 30 are sent; smaller ones leave the watch time as it is, so
                // they carry over into the next call's gain.
                int finish = 0;
                // Within 5 of the end counts as finished: with total 600, position 597 sends end
                // flag 1 and last position 600, while position 200 sends 0 and 201.
                int is_current_play_end = seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 5 ? 1 : 0;
                int lastPlayTime = (seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 5) ? seekInnerCla.currentVideoTotal : seekInnerCla.currentPlayTime + 1;
                mPresenter.addRecord( Tools.getInstance().getUserToken(), new AddRecordParam( currentInfo.getCourse_id(), currentInfo.getCourse_resource_id(), seekInnerCla.currentPlayTotal, is_current_play_end, lastPlayTime, seekInnerCla.currentVideoTotal, finish ) );
                curWatchDuration = 0;
                // The local item now matches what was sent, so a later load resumes here and a
                // later record counts from here.
                currentInfo.setCourse_resource_watch_time( lastPlayTime );
                // A missing total is filled from the player's duration, so the restart check in
                // initPlaySuperVideo can use it.
                if (currentInfo.getCourse_resource_total_time() <= 0) {
                    currentInfo.setCourse_resource_total_time( seekInnerCla.currentVideoTotal );
                }

            }
        }

    }

    /**
     * Appends the message to log.txt in app-private storage and logs whether the file is present;
     * any failure is printed, and the stream is closed in finally.
     */
    private void logFile( String message ) {
        FileOutputStream out = null;
        try {
            // Create a file in the app-specific directory
            out = openFileOutput( "log.txt", Context.MODE_APPEND );
            // Check if the file exists in the app-specific directory
            File file = new File( getFilesDir(), "log.txt" );
            if (file.exists()) {
                Logger.e( "FileCheck", "File exists:" + getFilesDir() );
            } else {
                Logger.e( "FileCheck", "File does not exist" );
            }
            out.write( message.getBytes() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addRecordSuccess( String success ) {
        // Only dismisses the dialog; the local watch time was already moved forward when the
        // record was sent.
        dismissProgressDialog();
    }

    /**
     * Set once a face check returns OK and kept across recreation; its time window comes from
     * BaseApplication.oldTime.
     */
    private boolean isVerifyFace;

    /**
     * Picks the action-liveness or the silent-liveness face screen by
     * BaseApplication.isActionLive; both are started for a result under request_code.
     */
    public void startCollect() {
        if (BaseApplication.isActionLive) {
            // 活体
            Intent intent = new Intent( this, FaceLivenessExpActivity.class );
            intent.putExtra( "activity_type", 1 );
            startActivityForResult( intent, request_code );
        } else {
            // 静默活体
            Intent intent = new Intent( this, FaceDetectExpActivity.class );
            intent.putExtra( "activity_type", 1 );
            startActivityForResult( intent, request_code );
        }

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        Logger.loge( "face-result:" + requestCode, "result_code:" + resultCode );
        // On success the check time is stamped first, then the item kept in checkPlayPos is
        // played.
        if (requestCode == request_code && resultCode == Activity.RESULT_OK) {
            isVerifyFace = true;
            BaseApplication.oldTime = System.currentTimeMillis();
            resetCurrentPos( checkPlayPos );
            initPlaySuperVideo();
        } else if (requestCode == request_code && resultCode == 273) {
            // The other known result codes from the face screen each show their own retry message;
            // any other result, including cancel, leaves playback as it was.
            showToast( "获取token失败，请重试", Gravity.CENTER );
        } else if (requestCode == request_code && resultCode == 274) {
            showToast( "添加人脸失败，请重试", Gravity.CENTER );
        } else if (requestCode == request_code && resultCode == 275) {
            showToast( "the face submitted is failed，please try again", Gravity.CENTER );
        } else if (requestCode == request_code && resultCode == 276) {
            showToast( "未查找到人脸，请重试", Gravity.CENTER );
        }

    }


    @Override
    public void checkCourseStatusSuccess( CrActiveStatusBean bean ) {
        super.checkCourseStatusSuccess( bean );
        if (bean != null) {
            // limitTime from facetime sets how long a passed face check lets taps skip the camera.
            this.crActiveStatusBean = bean;
            limitTime = crActiveStatusBean.getFacetime();

            // The stored face id follows the server's; an empty one makes the next check enrol.
            if (!TextUtils.equals( this.crActiveStatusBean.getLog_id(), Tools.getInstance().getUserBean( this ).getLog_id() )) {
                Tools.getInstance().updateUserLoginID( this, this.crActiveStatusBean.getLog_id() );
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge( tag, "onResume" );
        // Resumes only a player that had already started, and brings a floating player back into
        // the window.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e( "onResume", "onResume state :" + mSuperPlayerView.getPlayerState() );
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode( SuperPlayerDef.PlayerMode.WINDOW );
            }

        }
        // In full screen, the sticky immersive flags are applied again on every resume.
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            //全屏沉浸模式
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.loge( tag, "onPause state :" + mSuperPlayerView.getPlayerState() );

        // A player in floating-window mode is left running.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }


    }

    /**
     * Starts the face check at once when the camera is granted; otherwise alertPermission explains
     * first.
     */
    public void cameraTask() {
        if (hasPermissions( permissions )) {
            startCollect();
        } else {
            alertPermission();
        }
    }

    /**
     * Shows a rationale toast when the system asks for one, then requests with code 126; the
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[0] )) {
            showToast( "请授予应用相机权限,否则无法进行观看课程", Gravity.CENTER );
        }
        //请求权限
        ActivityCompat.requestPermissions( this, permissions, 126 );
    }

    @Override
    public void onGranted() {
        startCollect();
    }

    /**
     * No rationale after a denial means the system will not ask again, so the user is offered
     * settings; otherwise the screen closes.
     */
    @Override
    public void onDenied() {

        boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[0] );
        Logger.loge( "frament:" + ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[0] ), shouldRequest + "onDenied:" + ActivityCompat
                .shouldShowRequestPermissionRationale( this, permissions[0] ) );

        if (!shouldRequest) {//不再提示
            goSetPermission();

        } else {
            finish();

        }
    }

    /**
     * Confirm requests the permission; cancel closes the screen.
     */
    private void alertPermission() {
        confirmNormalDialog( "温馨提示", "您需要开通拍照权限进行人脸识别", "确定", false, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                requestPermission();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        } );
    }

    /**
     * Opens this app's details page in system settings and closes this screen whichever button is
     * pressed.
     */
    private void goSetPermission() {
        confirmNormalDialog( "温馨提示", "您需要开通拍照权限进行人脸识别", "去开启", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                Uri uri = Uri.fromParts( "package", getPackageName(), null );
                intent.setData( uri );
                startActivity( intent );
                finish();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        } );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Only the first result is checked: granted starts the face check, and a denial or an
        // empty result closes the screen. The request code is not compared.
        if (permissions.length > 0 && grantResults.length > 0) {
            Logger.loge( "face_play", "requestCode:" + requestCode + "|permissions:" + permissions[0] + "|grantResults:" + grantResults[0] );
        }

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


    /**
     * Progress cache: currentPlayTime and currentVideoTotal come from PLAY_EVT_PLAY_PROGRESS, and
     * currentPlayTotal is computed by addPlayTimeRecord.
     */
    class SeekInnerCla {

        private int currentPlayTime;
        private int currentVideoTotal;
        private int currentPlayTotal;

        public void setCurrentPlayTime( int currentPlayTime ) {
            this.currentPlayTime = currentPlayTime;
        }

        public void setCurrentPlayTotal( int currentPlayTotal ) {
            this.currentPlayTotal = currentPlayTotal;
        }

        public void setCurrentVideoTotal( int currentVideoTotal ) {
            this.currentVideoTotal = currentVideoTotal;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_schedule_course_play;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject( this );
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView( this );
    }


    /**
     * Entering full screen sets saveInstanceNum to 10 through landscapeScreen, and leaving it sets
     * 11; onSaveInstanceState and the catalog reply use these to handle recreation.
     */
    @Override
    public void onStartFullScreenPlay() {

        landscapeScreen();
    }

    @Override
    public void onStopFullScreenPlay() {

        portraitScreen();
    }

    /**
     * Hides the catalog views behind the player while in full screen.
     */
    private void landscapeScreen() {
        saveInstanceNum = 10;
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );//全屏
        //隐藏试题和目录
        view_play_temp.setVisibility( View.GONE );
        nest_view_play.setVisibility( View.GONE );
    }

    /**
     * Restores the status bar styling and the catalog views.
     */
    private void portraitScreen() {
        saveInstanceNum = 11;
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

        initStatusBar();
        view_play_temp.setVisibility( View.VISIBLE );
        nest_view_play.setVisibility( View.VISIBLE );
    }

    @Override
    public void onClickSmallReturnBtn() {
        finishAct();
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onError( int errCode ) {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onShowCacheListClick() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * Back is consumed, so leaving always goes through finishAct and its final record.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishAct();
            return true;
        } else {
            return super.onKeyDown( keyCode, event );
        }
    }

    /**
     * Order matters: record first while the item and its progress are intact, then release the
     * player, clear the flag and finish.
     */
    private void finishAct() {
        addPlayTimeRecord();
        isActDestory = true;
        Logger.loge( tag + "onDestroy", "|onDestroy and isActDestory was true" );
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge( tag + "onDestroy----", "FLOAT" );
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        finish();
    }

    private void initStatusBar() {
        ImmersionBar.with( this )
                .statusBarDarkFont( true, 0.2f )
                .init();
    }

    @Override
    protected void initView() {
        view_play_temp = findViewById( R.id.view_play_temp );

        img_back_temp = findViewById( R.id.img_back_temp );
        mSuperPlayerView = findViewById( R.id.sv_videoplayer );
        mSuperPlayerView.setPlayerViewCallback( this );
        img_course_play_bg = findViewById( R.id.img_course_play_bg );

        nest_view_play = findViewById( R.id.nest_view_play );
        tv_play_catalog_title = findViewById( R.id.tv_play_catalog_title );
        tv_play_catalog_sub_title = findViewById( R.id.tv_play_catalog_sub_title );

        cs_catalog = findViewById( R.id.cs_catalog );
        rv_main_learn = findViewById( R.id.rv_main_learn );
        // The adapter gets catalogList and the tap handler, so catalog taps go to
        // onItemClickCallback.
        catalogListItemAdapter = new ScheduleTagCatalogItemAdapter( this, catalogList, onItemClickCallback );
        rv_main_learn.setAdapter( catalogListItemAdapter );
        // Keeps the display on while the player view is shown.
        mSuperPlayerView.setKeepScreenOn( true );

    }

    /**
     * Skips face SDK initialisation when no quality configuration loads; both callbacks only log,
     * so an init failure does not stop playback.
     */
    private void initLicense() {
        if (!setFaceConfig()) {
            return;
        }

        String authId = "YOUR_FACE_LICENSE_ID";
        String licenseFileName = "idl-license.face-android";

        FaceSDKManager.getInstance().initialize(this, authId, licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {

                ScheduleCoursePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger.e("play_face","初始化成功");

                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {

                ScheduleCoursePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger.e("play_face","初始化失败" + " = " + errCode + " " + errMsg);

                    }
                });
            }
        });
    }

    /**
     * Builds the face detection config from the chosen quality level's thresholds, fixed sizes and
     * timeouts, and liveness options from BaseApplication, then sets it back on the SDK. Returns
     * false, with nothing changed, when the quality file yields no config.
     */
    private boolean setFaceConfig() {

        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        SharedPreferencesUtil util = new SharedPreferencesUtil(this);
        // A saved quality level is used first; -1 means none was saved, so the application default
        // applies.
        int qualityLevel = (int) util.getSharedPreference("quality_save", -1);
        if (qualityLevel == -1) {
            qualityLevel = BaseApplication.qualityLevel;
        }
        QualityConfigManager manager = QualityConfigManager.getInstance();
        manager.readQualityFile(getApplicationContext(), qualityLevel);
        QualityConfig qualityConfig = manager.getConfig();
        if (qualityConfig == null) {
            return false;
        }
        // 设置模糊度阈值
        faceConfig.setBlurnessValue(qualityConfig.getBlur());
        // 设置最小光照阈值（范围0-255）
        faceConfig.setBrightnessValue(qualityConfig.getMinIllum());
        // 设置最大光照阈值（范围0-255）
        faceConfig.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 设置左眼遮挡阈值
        faceConfig.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 设置右眼遮挡阈值
        faceConfig.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 设置鼻子遮挡阈值
        faceConfig.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 设置嘴巴遮挡阈值
        faceConfig.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 设置左脸颊遮挡阈值
        faceConfig.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 设置右脸颊遮挡阈值
        faceConfig.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 设置下巴遮挡阈值
        faceConfig.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 设置可检测的人脸倾斜角度
        faceConfig.setHeadPitchValue(qualityConfig.getPitch());
        faceConfig.setHeadYawValue(qualityConfig.getYaw());
        faceConfig.setHeadRollValue(qualityConfig.getRoll());
        // 设置可检测到人脸的阈值
        faceConfig.setMinFaceSize(200);
        // 设置闭眼阈值
        faceConfig.setEyeClosedValue(0.7f);
        // 设置图片缓存数量
        faceConfig.setCacheImageNum(3);

        // The liveness actions and whether their order is random come from application-wide
        // settings.
        faceConfig.setLivenessTypeList(BaseApplication.livenessList);
        faceConfig.setLivenessRandom(BaseApplication.isLivenessRandom);

        // 设置是否开启提示音
        faceConfig.setSound(BaseApplication.isOpenSound);
        // 设置人脸检测精度阈值
        faceConfig.setNotFaceValue(0.6f);
        faceConfig.setScale(1.0f);
        // 设置抠图宽
        faceConfig.setCropWidth(480);
        // 设置抠图高
        faceConfig.setCropHeight(640);
        // 设置加密类型
        faceConfig.setSecType(0);
        // 设置超时时间(单位:ms)
        faceConfig.setTimeDetectModule(15000L);
        // 设置抠图人脸框与背景比例
        faceConfig.setEnlargeRatio(1.5f);
        // 设置小于该阈值不检测
        faceConfig.setFaceFarRatio(0.4f);
        // 设置大于该阈值不检测
        faceConfig.setFaceClosedRatio(1f);

        // The edited config is set back, so later face screens use it.
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);

        return true;
    }

}
