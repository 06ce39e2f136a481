/*
 * Plays a course's videos and turns viewing into watch records on the server. An unactivated
 * course plays one public video from getPublicCourse; an activated one loads its catalog through
 * getCatalogList, selects the item whose id came in the intent, and resumes each item at its
 * stored watch time. Player progress events are cached in SeekInnerCla, and addPlayTimeRecord
 * turns them into a record when the item changes, at 90 percent, at the end, when leaving and when
 * state is saved after a fullscreen toggle. Timed questions pause the video until answered.
 * Choosing a catalog item can first require a camera face check, whose time is shared app-wide in
 * BaseApplication.oldTime and compared against the server's limitTime.
 */
package com.calrelio.score.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.CatalogListItemAdapter;
import com.calrelio.score.adapter.CourseLearnItemAdapter;
import com.calrelio.score.adapter.PlayAlertQuesiontemAdapter;
import com.calrelio.score.bean.CoursePayBean;
import com.calrelio.score.face.QualityConfig;
import com.calrelio.score.face.QualityConfigManager;
import com.calrelio.score.face.SharedPreferencesUtil;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ActiveCourseParam;
import com.calrelio.score.mvp.AddCollectParam;
import com.calrelio.score.mvp.AddRecordParam;
import com.calrelio.score.mvp.CancelCollectParam;
import com.calrelio.score.mvp.CourseCatalogBean;
import com.calrelio.score.mvp.CourseCatalogDetail;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.ExamSubjectlistBean;
import com.calrelio.score.mvp.PublicCourseBean;
import com.calrelio.score.mvp.PublicCourseParam;
import com.calrelio.score.mvp.QuestionItemBean;
import com.calrelio.score.mvp.SchCatalogQuestionData;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoursePlayActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback, SuperPlayerView.OnSuperPlayerViewCallback {

    private final String tag = "CoursePlayActivity";

    private SuperPlayerView mSuperPlayerView;
    private ImageView img_course_play_bg;
    private CoordinatorLayout nest_view_play;

    private TextView tv_course_play_isOpen,tv_course_play_title;
    private RadioButton rb_play_course_declare,rb_play_course_catalog,rb_play_course_exam;
    private ConstraintLayout cs_detail,cs_catalog,cs_exam;
    private RecyclerView rv_main_learn,rv_main_exam;
    /**
     * Replaced with a fresh instance each time initPlaySuperVideo loads an item, so its values
     * always describe the item now loaded; its fields are read directly by addPlayTimeRecord and
     * onVodEndSeek.
     */
    private SeekInnerCla seekInnerCla; // 播放进度记录

    private TextView tv_play_catalog_title,tv_play_catalog_sub_title;
    private CatalogListItemAdapter catalogListItemAdapter;
    private CourseLearnItemAdapter courseLearnItemAdapter;

    /**
     * Null until checkCourseStatusSuccess runs; confirmSignDialog reads isvoucher from it when its
     * button is tapped.
     */
    private CrActiveStatusBean crActiveStatusBean;

    /**
     * Holds the single camera permission; onDenied reads index 0.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    /**
     * onActivityResult acts only on results carrying this code, which startCollect passes to both
     * face activities; the runtime permission request uses its own code.
     */
    private final int request_code = 0X133;

    /**
     * Shared with catalogListItemAdapter, so it is cleared and refilled in place rather than
     * reassigned; currentPlayPos and checkPlayPos index into it.
     */
    private List<CourseCatalogBean> catalogList = new ArrayList<>();
    /**
     * The item being shown or played; its watch time is rewritten by seeks, by addPlayTimeRecord
     * and by the near-end restart in initPlaySuperVideo.
     */
    private CourseCatalogBean currentCatalogBean;
    /**
     * Copied from the current item's hdlist on every load; each entry's isAlert flag marks it as
     * answered so it does not pop up again until the next seek.
     */
    private List<SchCatalogQuestionData> alertQuestionList = new ArrayList<>();
    /**
     * Shared with courseLearnItemAdapter and refilled in place by getCatalogListSuccess.
     */
    private List<ExamSubjectlistBean> examSubjectlist = new ArrayList<>();
    private PublicCourseBean publicCourseBean;

    private String courseID,courseName;
    /**
     * Sent with every catalog request and, on the first load of an active course, matched against
     * item ids to pick the starting item.
     */
    private String initCatalogID;
    /**
     * Set only after a face check returns RESULT_OK; kept across recreation through the saved
     * state bundle.
     */
    private boolean isVerifyFace;
    /**
     * Together with isActive this picks the prompt for a course that is not active: true shows the
     * activation-code dialog, false the sign dialog.
     */
    private boolean isMain;
    private boolean isActive,isCoupon;
    /**
     * -1 means no catalog item has been chosen; getCatalogListSuccess auto-selects only while it
     * is -1, and addPlayTimeRecord refuses to record at -1.
     */
    private int currentPlayPos = -1;
    /**
     * The item chosen before a face check; it becomes currentPlayPos only once the check passes.
     */
    private int checkPlayPos = -1;
    /**
     * curWatchDuration sums the seconds watched before each seek in the current item and returns
     * to 0 after a record is sent or a new item loads; curQuestionPos indexes alertQuestionList
     * for the question on screen.
     */
    private int curWatchDuration,curQuestionPos = -1;

    /**
     * Validity of a face check, compared against differences of System.currentTimeMillis, so it is
     * treated as milliseconds; filled from the server's facetime.
     */
    private long limitTime;

    /**
     * Hidden by landscapeScreen and shown again by portraitScreen together with nest_view_play.
     */
    private View view_play_temp;
    private ImageView img_back_temp;

    /**
     * saveInstanceNum is 0 normally, 10 after entering fullscreen and 11 after leaving it; a
     * non-zero value makes onSaveInstanceState record and release the player, and makes the next
     * catalog load replay the item at saveInstanceTime, the playback second restored from the
     * saved state.
     */
    private int saveInstanceNum = 0,saveInstanceTime = 0;

    private boolean isActDestory = false;
    /**
     * getCatalogListSuccess uses this to refresh only the adapter of the visible panel.
     */
    private int currentCheck = 0;// 0 需知 1 目录 2 考试

    /**
     * Collapsed text of the notice panel; the open/close toggle swaps it with openContentSpan.
     */
    private Spanned shinkContentSpan = Html.fromHtml("<strong>备案号：</strong>鲁ICP备2022036170号-1<br/><br/><strong>课程版权号：</strong>国作登字-2023-I-00076984");

    /**
     * Expanded text shown while the toggle's tag is 1.
     */
    private Spanned openContentSpan = Html.fromHtml("<strong>备案号：</strong>鲁ICP备2022036170号-1<br/><br/><strong>课程版权号：</strong>国作登字-2023-I-00076984<br/><br/><strong>出版许可：</strong>济高字第37AK11-1096号<br/><br/><strong>鲁公网安备：</strong>37010102001696号<br/><br/><strong>立信企业编码：</strong>41-431E-0E01<br/><br/><strong>网络文化经营许可：</strong>鲁网文（2023）0325-008号<br/><br/><strong>增值电信经营许可：</strong>鲁B2-20190098<br/><br/><strong>行政许可红头文件：</strong>鲁文旅许（2023）19号<br/><br/><strong>广播电视制作经营许可：</strong>(鲁)字第02518号<br/><br/><strong>软件著作权：</strong>软著登字第10826843号<br/><br/><strong>作品著作权：</strong>渝作登字-2023-F-00258908");

    /**
     * Options of the question on screen, shared with playAlertQuesiontemAdapter; filled when a
     * question dialog opens and emptied only by that dialog's close button.
     */
    private List<QuestionItemBean> questionSelectionList = new ArrayList<>();
    /**
     * Close button of the open question dialog; it stays hidden until the first option tap, so the
     * video cannot resume before an answer is started.
     */
    private ImageView img_play_quesion_close;

    /**
     * Rebuilt for each question dialog and set to null when the dialog closes.
     */
    private PlayAlertQuesiontemAdapter playAlertQuesiontemAdapter;

    private ImageView img_robot;

    /**
     * Restores playback position, time and the face flag before anything else so a later catalog
     * response can resume the item. Views must exist before listeners are attached and before a
     * tab is checked, and the face SDK is configured before any check can start.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play);
        if (null != savedInstanceState) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum",0);
            // Without a saved value this falls back to 0 rather than -1; a fresh start never
            // enters this branch, so currentPlayPos stays -1 then.
            currentPlayPos = savedInstanceState.getInt("currentPlayPos",0);
            saveInstanceTime = savedInstanceState.getInt("currentPlayTime",0);
            isVerifyFace = savedInstanceState.getBoolean("isVerifyFace");
        }
        seekInnerCla = new SeekInnerCla();

        getIntentData();
        initView();
        initLicense();
        initListener();
        // An inactive course hides the exam tab and shows the notice panel. Checking the catalog
        // tab for an active course runs its listener, which shows the catalog panel and, while the
        // list is still empty, requests the catalog.
        if (!isActive) {
            showAIExam(false);
            performFirstRtn();

            Logger.loge("","setChecked===:"+cs_exam.getVisibility());
        }else {
            Logger.loge("","setChecked=11==:"+isActive);
            rb_play_course_catalog.setChecked(true);
        }
        initData();
    }

    /**
     * The exam tab and the robot image are always shown or hidden together.
     */
    private void showAIExam(boolean isShow) {
        if (isShow) {
            rb_play_course_exam.setVisibility(View.VISIBLE);
            img_robot.setVisibility(View.VISIBLE);
        }else {
            rb_play_course_exam.setVisibility(View.GONE);
            img_robot.setVisibility(View.GONE);
        }
    }

    /**
     * Missing boolean extras default to false; courseID, courseName and the resource id are null
     * when absent.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        isActive = intent.getBooleanExtra("isActive",false);
        isMain = intent.getBooleanExtra("isMain",false);
        isCoupon = intent.getBooleanExtra("isCoupon",false);
        courseID = intent.getStringExtra("courseID");
        courseName = intent.getStringExtra("courseName");
        initCatalogID = intent.getStringExtra("course_resourse_id");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge("onSaveInstanceState","onSaveInstanceState:"+seekInnerCla.currentPlayTime);
        outState.putInt("saveInstanceNum",saveInstanceNum);
        outState.putInt("currentPlayPos",currentPlayPos);
        outState.putInt("currentPlayTime",seekInnerCla.currentPlayTime);
        outState.putBoolean("isVerifyFace",isVerifyFace);
        if (saveInstanceNum != 0) {
            isActDestory = true;
            Logger.loge("isActDestory","onSaveInstanceState==isActDestory was true");
            configurationFinishAct();
        }
    }

    /**
     * Same release sequence as finishAct but without finishing; a player in float mode is released
     * but not reset.
     */
    private void configurationFinishAct() {
        addPlayTimeRecord();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode()!= SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Requests the screen flags and course status on every call, then either the public video or
     * the catalog depending on isActive; onResume calls this again after a successful payment.
     */
    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.keepScreenStatus(Tools.getInstance().getUserToken());
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
        if (!isActive) {
            getPublicCourse();
        }else {
            getCurCatalogList();
        }
    }

    private void getCurCatalogList() {
        showProgressDialog();
        // CancelCollectParam is used here only to carry the course id and the starting resource
        // id.
        mPresenter.getCatalogList(Tools.getInstance().getUserToken(),new CancelCollectParam(courseID,initCatalogID));
    }

    private void getPublicCourse() {
        showProgressDialog();
        mPresenter.getPublicCourse(Tools.getInstance().getUserToken(),new PublicCourseParam(courseID));
    }

    /**
     * FLAG_SECURE makes the window content secure, which blocks screenshots and non-secure
     * displays; keeping the screen on stops the display from sleeping during playback.
     */
    @Override
    public void keepScreenStatusSuccess(String msg) {
        super.keepScreenStatusSuccess(msg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Refills the catalog and exam lists, hides the exam tab when there are no exams, selects the
     * starting item on the first load of an active course, and replays the restored item after a
     * fullscreen-related save. A null detail only shows the message.
     */
    @Override
    public void getCatalogListSuccess(CourseCatalogDetail courseCatalogDetail, String msg) {
        super.getCatalogListSuccess(courseCatalogDetail, msg);
        dismissProgressDialog();
        if (null != courseCatalogDetail) {
            catalogList.clear();
            catalogList.addAll(courseCatalogDetail.getCourselist());
            // Only the adapter of the visible panel is notified here; the catalog adapter is
            // skipped while the exam panel is showing.
            if (currentCheck != 2) {
                catalogListItemAdapter.notifyDataSetChanged();
            }
            if (courseCatalogDetail.getExamlist() != null) {
                examSubjectlist.clear();
                examSubjectlist.addAll(courseCatalogDetail.getExamlist());
                if (currentCheck == 2) {
                    courseLearnItemAdapter.notifyDataSetChanged();
                }
            }else {
                examSubjectlist.clear();
                if (currentCheck == 2) {
                    courseLearnItemAdapter.notifyDataSetChanged();
                }
            }
            // An empty exam list hides the exam tab even after activation made it visible.
            if (examSubjectlist.size() == 0) {
                rb_play_course_exam.setVisibility(View.GONE);
                img_robot.setVisibility(View.GONE);
            }
            // First load only: the item matching initCatalogID becomes current and its title is
            // shown, but playback does not start until an item is chosen; initCatalogID must be
            // non-null on this path.
            if (currentPlayPos == -1 && isActive) {
                for (int i = 0; i < catalogList.size(); i++) {
                    if (initCatalogID.equals(catalogList.get(i).getId())) {
                        currentPlayPos = i;
                        currentCatalogBean = catalogList.get(i);
                        playSuperPlayUI();
                        break;
                    }
                }
            }
            // Replays the restored item with its watch time set to the saved second, for example
            // 125, which initPlaySuperVideo uses as the start time unless fewer than 30 seconds of
            // the item remain. Value 10 also hides the scroll panel, since it was set on entering
            // fullscreen. currentPlayPos must be a valid index here.
            if (saveInstanceNum == 10 && isActive) {
                saveInstanceNum = 0;
                nest_view_play.setVisibility(View.GONE);
                if (catalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->","saveInstanceTime:"+saveInstanceTime);
                    catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                }else {
                    showToast("视频播放出错了",Gravity.CENTER);
                }
            }else if (saveInstanceNum == 11 && isActive){
                saveInstanceNum = 0;
                if (catalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->","saveInstanceTime:"+saveInstanceTime);
                    catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                }else {
                    showToast("视频播放出错了",Gravity.CENTER);
                }
            }
        }else {
            showToast(msg,Gravity.CENTER);
        }
    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean publicCourseBean1) {
        super.getPublicCourseSuccess(publicCourseBean1);
        dismissProgressDialog();
        if (null != publicCourseBean1) {
            publicCourseBean = publicCourseBean1;
            tv_play_catalog_title.setText(publicCourseBean1.getGkk_name());
            initPlayPublicVideo(publicCourseBean1);
        }
    }

    @Override
    public void getCatalogListFailed(String msg) {
        super.getCatalogListFailed(msg);
        dismissProgressDialog();
        rb_play_course_declare.setChecked(true);
        if (isMain && !isActive) {
            isAlertPayDialog(false);
        }else if (!isMain && !isActive) {
            isAlertPayDialog(true);
        }
    }

    /**
     * Bolds the selected tab at 15sp and resets the others to normal 16sp; the same pattern
     * appears in the other two tab listeners. Because the listener unchecks the other two tabs
     * itself, the tabs stay mutually exclusive.
     */
    private void performFirstRtn() {
        rb_play_course_declare.setTypeface(null, Typeface.BOLD); // 粗体
        rb_play_course_catalog.setTypeface(null, Typeface.NORMAL); // 禁用粗体
        rb_play_course_exam.setTypeface(null, Typeface.NORMAL);

        rb_play_course_declare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rb_play_course_catalog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rb_play_course_exam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        img_robot.setVisibility(View.GONE);

        rb_play_course_catalog.setChecked(false);
        rb_play_course_exam.setChecked(false);

        currentCheck = 0;
        cs_detail.setVisibility(View.VISIBLE);
        cs_catalog.setVisibility(View.GONE);
        cs_exam.setVisibility(View.GONE);

        Logger.loge("","setChecked==2222=:"+cs_exam.getVisibility());
    }

    @Override
    protected void initListener() {
        // The tag holds 0 while collapsed and 1 while expanded; initView sets it to 0 first, since
        // casting a missing tag would fail.
        tv_course_play_isOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ((int)tv_course_play_isOpen.getTag() == 0) {
                    tv_course_play_isOpen.setText("收起");
                    tv_course_play_isOpen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_course_detail_close,0,0, 0); // 显示在文本左侧
                    tv_course_play_isOpen.setTag(1);
                    tv_course_play_title.setText(openContentSpan); // 展开
                }else {
                    tv_course_play_isOpen.setText("展开");
                    tv_course_play_isOpen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_course_detail_open,0,0, 0); // 显示在文本左侧
                    tv_course_play_isOpen.setTag(0);
                    tv_course_play_title.setText(shinkContentSpan);// 收起
                }
            }
        });

        mSuperPlayerView.setSuperPlayerListener(new ISuperPlayerListener() {
            @Override
            public void onVodPlayEvent(final TXVodPlayer player, final int event, final Bundle param) {
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        Logger.loge("switchToNext","END-switchToNext");
                        // The end event advances only when fewer than 10 seconds of a known
                        // duration remain, which filters end events that arrive away from the real
                        // end.
                        if (player.getDuration() > 0 && player.getDuration() - player.getCurrentPlaybackTime() < 10) {
                            switchToNext();
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        seekInnerCla.setCurrentVideoTotal((int) player.getDuration());
                        seekInnerCla.setCurrentPlayTime((int) player.getCurrentPlaybackTime());

                        // Shows the first unanswered question whose time point equals the current
                        // whole second, then pauses. For example, with a time point of 60, a
                        // progress event at 60.4 truncates to 60 and opens the dialog.
                        if (alertQuestionList.size() > 0) {
                            for (int i = 0; i < alertQuestionList.size(); i++) {
                                if (!alertQuestionList.get(i).isAlert() && (int)player.getCurrentPlaybackTime() == alertQuestionList.get(i).getTime_point()) {
                                    Logger.e("弹窗时间："+player.getCurrentPlaybackTime());
                                    curQuestionPos = i;
                                    showDirectionQueDialog();
                                    mSuperPlayerView.onPause();
                                    break;
                                }else if (alertQuestionList.get(i).isAlert() && (int)player.getCurrentPlaybackTime() == alertQuestionList.get(i).getTime_point()) {
                                    curQuestionPos += 1;
                                }
                            }
                        }

                        // Sends one extra record the first time playback crosses 90 percent, but
                        // only if the stored watch time was at or below 90 percent. For example,
                        // with duration 600, stored time 300 and playback at 545, 545*100/600 is
                        // about 90.8, so a record is sent and the lock is cleared until the next
                        // load.
                        if (player.getDuration() > 0 && player.getCurrentPlaybackTime() > 0 && null != currentCatalogBean) {
                            if (((currentCatalogBean.getCourse_resource_watch_time() * 100 / player.getDuration()) <= 90) && currentCatalogBean.isAdd90RecordLock() && (player.getCurrentPlaybackTime() * 100 / player.getDuration()) > 90 ) {
                                currentCatalogBean.setAdd90RecordLock(false);
                                addPlayTimeRecord();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onLiveNetStatus(final Bundle status) {

            }

            @Override
            public void onVodNetStatus(final TXVodPlayer player, final Bundle status) {
            }

            @Override
            public void onVodStartSeek(final int startPos) {
                Logger.e("onVodStartSeek:"+startPos);
            }

            // Before a seek is applied, adds the span just watched (last progress minus the stored
            // watch time) to curWatchDuration, then moves the stored watch time to the seek
            // target. For example, with stored time 100, last progress 160 and a seek to 300, the
            // duration gains 60 and the stored time becomes 300.
            @Override
            public void onVodEndSeek(final int endPos) {
                Logger.e("onVodEndSeek:"+endPos);
                if (null != currentCatalogBean ) {
                    int watchRealTime = seekInnerCla.currentPlayTime - currentCatalogBean.getCourse_resource_watch_time();
                    if (seekInnerCla.currentPlayTime > 0) {
                        curWatchDuration += watchRealTime;
                    }
                    currentCatalogBean.setCourse_resource_watch_time(endPos);
                    Logger.e("重定义时间:"+curWatchDuration+"|watchtime:"+currentCatalogBean.getCourse_resource_watch_time());
                }

                // After any seek every question can pop up again.
                if (alertQuestionList.size() > 0) {
                    for (int i = 0; i < alertQuestionList.size(); i++) {
                        alertQuestionList.get(i).setAlert(false);
                    }
                }
            }

            @Override
            public void onLivePlayEvent(final int event, final Bundle param) {

            }
        });

        rb_play_course_declare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    performFirstRtn();
                }
            }
        });
        rb_play_course_catalog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) { // 目录
                    rb_play_course_declare.setTypeface(null, Typeface.NORMAL); // 禁用粗体
                    rb_play_course_catalog.setTypeface(null, Typeface.BOLD); // 粗体
                    rb_play_course_exam.setTypeface(null, Typeface.NORMAL);

                    rb_play_course_declare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    rb_play_course_catalog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rb_play_course_exam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    img_robot.setVisibility(View.GONE);

                    rb_play_course_declare.setChecked(false);
                    rb_play_course_exam.setChecked(false);

                    currentCheck = 1;
                    cs_detail.setVisibility(View.GONE);
                    cs_exam.setVisibility(View.GONE);
                    cs_catalog.setVisibility(View.VISIBLE);
                    if (catalogList.size() == 0) {
                        getCurCatalogList();
                    }
                }
            }
        });
        rb_play_course_exam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) { // 考试
                    saveInstanceNum = 0;
                    rb_play_course_declare.setTypeface(null, Typeface.NORMAL); // 禁用粗体
                    rb_play_course_catalog.setTypeface(null, Typeface.NORMAL); // 禁用粗体
                    rb_play_course_exam.setTypeface(null, Typeface.BOLD);

                    rb_play_course_declare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    rb_play_course_catalog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    rb_play_course_exam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    img_robot.setVisibility(View.VISIBLE);

                    rb_play_course_declare.setChecked(false);
                    rb_play_course_catalog.setChecked(false);

                    currentCheck = 2;
                    cs_detail.setVisibility(View.GONE);
                    cs_catalog.setVisibility(View.GONE);
                    cs_exam.setVisibility(View.VISIBLE);
                    getCurCatalogList();
                }
            }
        });
    }

    /**
     * Picks the dialog layout from the current orientation so a fullscreen landscape player gets
     * the landscape variant.
     */
    private void showDirectionQueDialog() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            alertQueLandDialog();
        }else {
            alertQuePortraitDialog();
        }
    }

    /**
     * Lists the options of the question at curQuestionPos, each carrying the correct answer for
     * the adapter to check. The dialog cannot be cancelled, and its close button, hidden until an
     * option is tapped, marks the question answered, resumes playback and empties the shared
     * option list. Options are appended, so the list must be empty when the dialog opens.
     */
    public void alertQuePortraitDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_play_alert_question);
        img_play_quesion_close = tipsSingleDialog.findViewById(R.id.img_play_quesion_close);
        RecyclerView rv_play_question = tipsSingleDialog.findViewById(R.id.rv_play_question);
        img_play_quesion_close.setVisibility(View.GONE);

        for (int i = 0; i < alertQuestionList.get(curQuestionPos).getSelect().size(); i++) {
            QuestionItemBean questionItemBean = new QuestionItemBean(alertQuestionList.get(curQuestionPos).getSelect().get(i),null,alertQuestionList.get(curQuestionPos).getQuestion_answer(),false);
            questionSelectionList.add(questionItemBean);
        }

        playAlertQuesiontemAdapter = new PlayAlertQuesiontemAdapter(this,questionSelectionList, onItemSubClick);
        rv_play_question.setAdapter(playAlertQuesiontemAdapter);

        img_play_quesion_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertQuestionList.get(curQuestionPos).setAlert(true);
                mSuperPlayerView.onResume();
                playAlertQuesiontemAdapter = null;
                questionSelectionList.clear();
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Same flow as the portrait dialog with the landscape layout; the adapter gets an extra
     * argument of 1.
     */
    public void alertQueLandDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.alertLandDialog(this, R.layout.dialog_land_alert_question);
        img_play_quesion_close = tipsSingleDialog.findViewById(R.id.img_play_quesion_close);
        RecyclerView rv_play_question = tipsSingleDialog.findViewById(R.id.rv_play_question);
        img_play_quesion_close.setVisibility(View.GONE);

        for (int i = 0; i < alertQuestionList.get(curQuestionPos).getSelect().size(); i++) {
            QuestionItemBean questionItemBean = new QuestionItemBean(alertQuestionList.get(curQuestionPos).getSelect().get(i),null,alertQuestionList.get(curQuestionPos).getQuestion_answer(),false);
            questionSelectionList.add(questionItemBean);
        }

        playAlertQuesiontemAdapter = new PlayAlertQuesiontemAdapter(this,questionSelectionList, onItemSubClick,1);
        rv_play_question.setAdapter(playAlertQuesiontemAdapter);

        img_play_quesion_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertQuestionList.get(curQuestionPos).setAlert(true);
                mSuperPlayerView.onResume();
                playAlertQuesiontemAdapter = null;
                questionSelectionList.clear();
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Records the finished item, then moves to the next index, wrapping to 0 after the last. For
     * example, with five items, position 4 becomes 0.
     */
    private void switchToNext() {
        if (null != currentCatalogBean) {
            currentCatalogBean.setPlaying(false);
        }
        addPlayTimeRecord();
        if (currentPlayPos < catalogList.size() - 1) {
            currentPlayPos++;
        }else {
            currentPlayPos = 0;
        }
        initPlaySuperVideo();
    }

    /**
     * Sends the course id and the item's id and title; the local favourite flag has already been
     * flipped by the caller.
     */
    private void addCollect(CourseCatalogBean courseCatalogBean) {
        String user_token = Tools.getInstance().getUserToken();
        AddCollectParam param = new AddCollectParam(courseID, courseCatalogBean.getId(), courseCatalogBean.getTitle(), 0);
        mPresenter.addToCollect(user_token, param);
    }

    private void cancelCollect(final CourseCatalogBean courseCatalogBean) {
        String user_token = Tools.getInstance().getUserToken();
        CancelCollectParam param = new CancelCollectParam(courseID, courseCatalogBean.getId());
        mPresenter.cancelCollect(user_token, param);
    }

    @Override
    public void requestSuccess(final String success) {
        super.requestSuccess(success);

    }

    /**
     * Clears the playing flag of the old item before the position changes; initPlaySuperVideo sets
     * the flag on the new one.
     */
    private void resetCurrentPos(int position) {
        if (null != currentCatalogBean) {
            currentCatalogBean.setPlaying(false);
        }
        currentPlayPos = position;
    }

    /**
     * false opens the activation-code dialog and true the sign dialog.
     */
    private void isAlertPayDialog(boolean isAlert) {
        if (!isAlert) {
            confirmPayDialog();
        }else {
            confirmSignDialog();
        }
    }

    /**
     * An empty or whitespace-only code only shows a toast and leaves the dialog open; otherwise
     * the dialog closes and the code is sent for this course.
     */
    public void confirmPayDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_course_play_pay);
        ImageView img_no_pay_close = tipsSingleDialog.findViewById(R.id.img_no_pay_close);
        TextView tv_dialog_course_name = tipsSingleDialog.findViewById(R.id.tv_dialog_course_name);
        EditText et_dialog_input_code = tipsSingleDialog.findViewById(R.id.et_dialog_input_code);
        TextView tv_dialog_confirm_active = tipsSingleDialog.findViewById(R.id.tv_dialog_confirm_active);
        tv_dialog_course_name.setText(courseName);
        tv_dialog_confirm_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String code_input = et_dialog_input_code.getText().toString().trim();
                if (TextUtils.isEmpty(code_input)) {
                    showToast("请输入激活码",Gravity.CENTER);
                }else {
                    tipsSingleDialog.dismiss();
                    activeCurCourse(code_input);
                }
            }
        });
        img_no_pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    private void activeCurCourse(final String code_input) {
        showProgressDialog();
        mPresenter.activeCourseByCode(Tools.getInstance().getUserToken(),new ActiveCourseParam(code_input,courseID));
    }

    /**
     * Marks the course active, shows the exam tab and loads the catalog; the progress dialog
     * opened for activation is dismissed when the catalog response arrives.
     */
    @Override
    public void activeCourseByCodeSuccess(final String msg) {
        showToast("激活成功",Gravity.CENTER);
        isActive = true;
        showAIExam(true);
        getCurCatalogList();
    }

    /**
     * Not cancellable; its go button opens the sign screen with isvoucher, which requires
     * checkCourseStatusSuccess to have already filled crActiveStatusBean.
     */
    public void confirmSignDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_course_play_sign);
        ImageView img_dialog_sign_close = tipsSingleDialog.findViewById(R.id.img_dialog_sign_close);
        TextView tv_dialog_go_sign = tipsSingleDialog.findViewById(R.id.tv_dialog_go_sign);
        tv_dialog_go_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipsSingleDialog.dismiss();
                Intent intent = new Intent(CoursePlayActivity.this,LearnSignTimeActivity.class);
                intent.putExtra("isvoucher",crActiveStatusBean.getIsvoucher());
                startActivity(intent);
            }
        });
        img_dialog_sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Hides the cover image and the temporary back button once a video is about to play.
     */
    private void playUpdateUI() {
        img_course_play_bg.setVisibility(View.GONE);
        img_back_temp.setVisibility(View.GONE);
    }

    /**
     * Plays the public video from the start; currentPlayPos stays -1 on this path, so no watch
     * record is kept for it.
     */
    private void initPlayPublicVideo(PublicCourseBean publicCourseBean1) {
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-","initPlaySuperVideo:"+currentPlayPos);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        String url = publicCourseBean1.getGkk();
        superPlayerModel.url = publicCourseBean1.getGkk();// 资源的地址
        Logger.loge("CoursePlayActivity","url:"+url);
        mSuperPlayerView.playWithModelNeedLicence(superPlayerModel); // 开始播放
    }

    /**
     * Loads the item at currentPlayPos: it resets the per-item counters, copies its question list,
     * updates the title and playing flag, and starts playback at the stored watch time.
     * currentPlayPos must be a valid index.
     */
    private void initPlaySuperVideo() {
        if (catalogList.size() == 0) {
            showToast("数据刷新出错了,请重试");
            return;
        }
        // The seek total and the cached progress belong to the item being loaded, so they start
        // at 0.
        curWatchDuration = 0;
        seekInnerCla = new SeekInnerCla();

        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-",BaseApplication.oldTime+"initPlaySuperVideo:"+currentPlayPos);
        currentCatalogBean = catalogList.get(currentPlayPos);
        // Questions are taken only from the item being loaded; an item without hdlist shows none.
        alertQuestionList.clear();
        if (null != currentCatalogBean.getHdlist() && currentCatalogBean.getHdlist().size() > 0) {
            alertQuestionList.addAll(currentCatalogBean.getHdlist());
        }
        playSuperPlayUI();
        currentCatalogBean.setPlaying(true);
        catalogListItemAdapter.notifyDataSetChanged();

        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        String video_name = "https://video.course-host.example/uploads/"+currentCatalogBean.getVideo_name();
        superPlayerModel.url = video_name;// 资源的地址
        Logger.loge("CoursePlayActivity","url:"+video_name);
        // A stored time within 29 seconds of the end restarts the item from 0. For example, with
        // total 600 and watched 580, 20 is at most 29, so it plays from the start and the stored
        // time becomes 0; with watched 500 it resumes at 500.
        if (currentCatalogBean.getCourse_resource_watch_time() > 0 && currentCatalogBean.getCourse_resource_total_time() - currentCatalogBean.getCourse_resource_watch_time() <= 29) {
            mSuperPlayerView.setStartTime(0);
            currentCatalogBean.setCourse_resource_watch_time(0);
        }else {
            mSuperPlayerView.setStartTime(currentCatalogBean.getCourse_resource_watch_time());
        }
        mSuperPlayerView.playWithModelNeedLicence(superPlayerModel); // 开始播放
        // Re-arms the 90 percent record for this load.
        currentCatalogBean.setAdd90RecordLock(true);
    }

    /**
     * Shows the item title and name, and the brief only when it is not empty; currentCatalogBean
     * must be set first.
     */
    private void playSuperPlayUI() {
        Logger.loge("当前播放章节",currentPlayPos+"|章节:"+currentCatalogBean.getTitle()+"  "+currentCatalogBean.getName());
        tv_play_catalog_title.setText(currentCatalogBean.getTitle()+"  "+currentCatalogBean.getName());
        if (TextUtils.isEmpty(currentCatalogBean.getResource_brief())) {
            tv_play_catalog_sub_title.setVisibility(View.GONE);
        }else {
            tv_play_catalog_sub_title.setVisibility(View.VISIBLE);
            tv_play_catalog_sub_title.setText(currentCatalogBean.getResource_brief());
        }
    }

    /**
     * Computes seconds watched since the last record as curWatchDuration plus last progress minus
     * stored watch time, and sends a record only above 30 seconds. The local item is then updated,
     * so the next record measures from the new stored time.
     */
    private void addPlayTimeRecord() {
        if (currentPlayPos == -1) {
            showToast("元数据错误");
            return;
        }

        if (catalogList.size() > 0 && currentPlayPos != -1) {
            CourseCatalogBean courseCatalogBean = catalogList.get(currentPlayPos);
            seekInnerCla.setCurrentPlayTotal(curWatchDuration+seekInnerCla.currentPlayTime-courseCatalogBean.getCourse_resource_watch_time());
            Logger.loge("addPlayTimeRecord","新纪录方式:"+seekInnerCla.currentPlayTotal);

            Logger.loge("addRecord:"+seekInnerCla.currentPlayTime,"addRecord:"+seekInnerCla.currentPlayTotal+"|Course_resource_watch_time:"+courseCatalogBean.getCourse_resource_watch_time());
            // For example, with stored time 100, no seeks, progress 400 and video length 600, the
            // total is 300; 600 minus 400 is not below 30 and 400*100/600 is 66, so is_study_over
            // is 0 and the stored time becomes 401.
            if (seekInnerCla.currentPlayTotal > 30) {
                int is_study_over;
                // The item counts as finished when fewer than 30 seconds remain or more than 90
                // percent is watched. With a zero video length and a non-negative progress the
                // first test is true, so the division below is never reached with zero.
                if (seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 30) {
                    // 播放完成
                    is_study_over = 1;
                }else {
                    if (seekInnerCla.currentPlayTime * 100 / seekInnerCla.currentVideoTotal > 90) {
                        is_study_over = 1;
                    }else {
                        is_study_over = 0;
                    }
                }
                int course_resource_watch_time;
                // Near the end the full length is stored; otherwise progress plus one second is
                // stored.
                if (seekInnerCla.currentVideoTotal - seekInnerCla.currentPlayTime < 30) {
                    course_resource_watch_time = seekInnerCla.currentVideoTotal;
                }else {
                    course_resource_watch_time = seekInnerCla.currentPlayTime+1;
                }
                AddRecordParam param = new AddRecordParam(courseID,courseCatalogBean.getId(),seekInnerCla.currentPlayTotal,is_study_over,course_resource_watch_time,seekInnerCla.currentVideoTotal,0);
                mPresenter.addRecord(Tools.getInstance().getUserToken(),param);

                curWatchDuration = 0;
                courseCatalogBean.setCourse_resource_watch_time(course_resource_watch_time);
                // A status of 0 becomes 1 locally once a record is sent, and an unknown total time
                // is filled from the player's length.
                if (courseCatalogBean.getCourse_resource_status() == 0) {
                    courseCatalogBean.setCourse_resource_status(1);
                }
                if (courseCatalogBean.getCourse_resource_total_time() <= 0) {
                    courseCatalogBean.setCourse_resource_total_time(seekInnerCla.currentVideoTotal);
                }
            }
        }
    }

    /**
     * Appends text to log.txt in the app's private files directory; the existence check only logs,
     * and any failure is printed while the stream is still closed in finally.
     */
    private void logFile(String data) {
        {
            FileOutputStream outputStream = null;
            try {
                outputStream = openFileOutput("log.txt", Context.MODE_APPEND| Context.MODE_PRIVATE); // 获取log.txt文件的输出流，用于向该文件写入数据
                File internalFile = new File(this.getFilesDir(), "log.txt"); // 获取Android内部存储中log.txt文件的File对象

                if (internalFile.exists()) {
                    Logger.e("FileCheck", "File exists:"+getFilesDir());
                } else {
                    Logger.e("FileCheck", "File does not exist");
                }

                outputStream.write(data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
           }
        }
    }

    /**
     * Only closes the progress dialog; the local item was already updated when the record was
     * sent.
     */
    @Override
    public void addRecordSuccess(final String msg) {
        dismissProgressDialog();
    }

    /**
     * Handles taps on question options. Taps are ignored once the question is answered. The first
     * tap reveals the close button. While fewer options than question_selectnumber are selected,
     * the tapped option toggles, and reaching that number marks the question answered and lets the
     * adapter check the answer. For example, with two required, the second selection triggers the
     * check.
     */
    OnItemSubClick onItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(final int position) {
            super.onItemClick(position);
            if (!alertQuestionList.get(curQuestionPos).isAlert()) {
                if (null != img_play_quesion_close) {
                    img_play_quesion_close.setVisibility(View.VISIBLE);
                }

                playAlertQuesiontemAdapter.notifyDataSetChanged();

                int currentPos = 0;
                for (int i = 0; i < questionSelectionList.size(); i++) {
                    if (questionSelectionList.get(i).isSelected()) {
                        currentPos += 1;
                    }
                }
                if (currentPos < alertQuestionList.get(curQuestionPos).getQuestion_selectnumber()) {
                    questionSelectionList.get(position).setSelected(!questionSelectionList.get(position).isSelected());
                    int changePos = 0;
                    for (int i = 0; i < questionSelectionList.size(); i++) {
                        if (questionSelectionList.get(i).isSelected()) {
                            changePos += 1;
                        }
                    }
                    if (changePos == alertQuestionList.get(curQuestionPos).getQuestion_selectnumber()) {
                        alertQuestionList.get(curQuestionPos).setAlert(true);
                        playAlertQuesiontemAdapter.checkRightAnswer(alertQuestionList.get(curQuestionPos).getQuestion_answer());
                    }
                }
            }
        }
    };

    /**
     * Handles catalog taps. A course that is not active only shows the activation or sign prompt.
     * Otherwise the current item is recorded, and the tapped item plays either at once or after a
     * face check, depending on the account and on how long ago the last check passed.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(final int position) {
            // 目录中的视频切换
            if (isMain && !isActive) {
                //非付费
                isAlertPayDialog(false);
                return;
            }else if (!isMain && !isActive) {
                //非付费
                isAlertPayDialog(true);
                return;
            }

            // 已经验证过人脸
            // only until limitTime has passed since that check; after that the branch below asks again.
            if (isVerifyFace && System.currentTimeMillis() - BaseApplication.oldTime <= limitTime) {
                Logger.loge("log old time","isVerifyFace==============");
                if (null != currentCatalogBean ) {
                    addPlayTimeRecord();
                }
                // With nothing chosen yet the tap only shows a toast and no item is switched.
                if (currentPlayPos == -1) {
                    showToast("获取数据出错");
                    return;
                }

                resetCurrentPos(position);
                initPlaySuperVideo();
            }else {
                Logger.loge("log old time","超出限制时间==============");
                if (null != currentCatalogBean ) {
                    addPlayTimeRecord();
                }
                Logger.loge("log old time",BaseApplication.oldTime+"");
                // The user bean and its mobile must be non-null here.
                String mobile = Tools.getInstance().getUserBean(CoursePlayActivity.this).getMobile();

                // 该账号不做人脸验证
                if (mobile.equals("13900000000")) {
                    // For this account every tap plays the item; once limitTime has passed, the
                    // stored check time is cleared as well.
                    if (BaseApplication.oldTime <= 0) {
                        resetCurrentPos(position);
                        initPlaySuperVideo();
                    }else {
                        long newTime = System.currentTimeMillis();
                        long d_value = newTime - BaseApplication.oldTime;
                        Logger.loge("newTime old time:"+d_value,"limitTime:"+limitTime+"|newTime:"+newTime);
                        if (d_value > limitTime) {
                            BaseApplication.oldTime = 0;
                            resetCurrentPos(position);
                            initPlaySuperVideo();
                        }else {
                            resetCurrentPos(position);
                            initPlaySuperVideo();
                        }
                    }
                } else {
                    Logger.loge("log old time","超出限制时间==============");
                    if (null != currentCatalogBean ) {
                        addPlayTimeRecord();
                    }
                    // Verification is required when no time is stored or more than limitTime
                    // milliseconds have passed since the last one. The item then plays from
                    // onActivityResult; until then the playing item keeps currentPlayPos.
                    if (BaseApplication.oldTime <= 0) { // 超出限制重新验证
                        // The tapped position is held until onActivityResult, so a failed or
                        // cancelled check leaves the playing item unchanged.
                        checkPlayPos = position;
                        cameraTask();
                    }else {
                        long newTime = System.currentTimeMillis();
                        long d_value = newTime - BaseApplication.oldTime;

                        if (d_value > limitTime) {
                            BaseApplication.oldTime = 0;
                            checkPlayPos = position;
                            cameraTask();
                        }else {
                            resetCurrentPos(position);
                            initPlaySuperVideo();
                        }
                    }
                }
            }
        }

        @Override
        public void onItemClick(final Object itemData, final int position) {
            if (isActive) {
                CourseCatalogBean courseCatalogBean = catalogList.get(position);
                if (courseCatalogBean.getIsfave() == 0) {
                    courseCatalogBean.setIsfave(1);
                    catalogListItemAdapter.notifyDataSetChanged();
                    addCollect(courseCatalogBean);
                }else {
                    courseCatalogBean.setIsfave(0);
                    catalogListItemAdapter.notifyDataSetChanged();
                    cancelCollect(courseCatalogBean);
                }
            }else {
                //非付费
                if (isMain && !isActive) {
                    isAlertPayDialog(false);
                }else if (!isMain && !isActive) {
                    //是外部员工非付费
                    isAlertPayDialog(true);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.loge("face-result:"+requestCode,"result_code:"+resultCode);
        // On success the verification time is stored app-wide and the item chosen before
        // verification is played.
        if (requestCode == request_code && resultCode == RESULT_OK) {
            isVerifyFace = true;
            BaseApplication.oldTime = System.currentTimeMillis();
            resetCurrentPos(checkPlayPos);
            initPlaySuperVideo();
        }else if (requestCode == request_code && resultCode == 273) {
            showToast("获取token失败，请重试",Gravity.CENTER);
        }else if (requestCode == request_code && resultCode == 274) {
            showToast("添加人脸失败，请重试",Gravity.CENTER);
        }else if (requestCode == request_code && resultCode == 275) {
            showToast("the face submitted is failed，please try again",Gravity.CENTER);
        }else if (requestCode == request_code && resultCode == 276) {
            showToast("未查找到人脸，请重试",Gravity.CENTER);
        }
    }

    @Override
    public void checkCourseStatusSuccess(final CrActiveStatusBean crActiveStatusBean1) {
        super.checkCourseStatusSuccess(crActiveStatusBean1);
        if (null != crActiveStatusBean1) {
            crActiveStatusBean = crActiveStatusBean1;
            limitTime = crActiveStatusBean.getFacetime();
            isCoupon = crActiveStatusBean.getIscoupon() != 0;
            // The stored face id follows the server's; an empty one makes the next check enrol.
            if (!TextUtils.equals(crActiveStatusBean.getLog_id(), Tools.getInstance().getUserBean(this).getLog_id())) {
                Tools.getInstance().updateUserLoginID(this,crActiveStatusBean.getLog_id());
            }
        }
    }

    /**
     * Caches the latest progress second, the computed seconds to report, and the video length, all
     * as whole seconds; the outer class reads the private fields directly.
     */
    class SeekInnerCla {
        private int currentPlayTime; // 切换前当前观看时间
        private int currentPlayTotal; // 前台记录上传时间
        private int currentVideoTotal; // 视频总时长

        public void setCurrentPlayTime(final int currentPlayTime) {
            this.currentPlayTime = currentPlayTime;
        }

        public void setCurrentPlayTotal(final int currentPlayTotal) {
            this.currentPlayTotal = currentPlayTotal;
        }

        public void setCurrentVideoTotal(final int currentVideoTotal) {
            this.currentVideoTotal = currentVideoTotal;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge("CoursePlayActivity","onResume");
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume","onResume state :"+mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//全屏模式
            decorView.setSystemUiVisibility(uiOptions);
        }

        CoursePayBean coursePayBean = Tools.getInstance().getCoursePayBean();
        if (null != coursePayBean) {
            if (courseID.equals(coursePayBean.getCourseID()) && coursePayBean.isPaySuccess()) {
                isActive = true;
                initData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.loge("CoursePlayActivity","onPause state :"+mSuperPlayerView.getPlayerState());
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * With the camera permission already granted the face activity opens directly; otherwise a
     * dialog explains why it is needed first.
     */
    public void cameraTask() {
        if (hasPermissions(permissions)) {
            startCollect();
        }else {
            alertPermission();
        }
    }

    /**
     * The request result arrives in onRequestPermissionsResult, which handles it whatever the
     * request code is.
     */
    private void requestPermission() {
        // After an earlier denial a hint is shown as well; the request is made either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) { // 拒绝权限后 下一次进入会提示用户之前已经拒绝过 此时需要设置权限
            showToast("请授予应用相机权限,否则无法进行观看课程",Gravity.CENTER);
        }
        ActivityCompat.requestPermissions(CoursePlayActivity.this, permissions,126);
    }

    /**
     * BaseApplication.isActionLive chooses between the action-liveness screen and the plain
     * detection screen; both report back to onActivityResult under request_code.
     */
    public void startCollect() {
        if (BaseApplication.isActionLive) {
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        }else {
            Intent intent = new Intent(this, FaceDetectExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        }
    }

    @Override
    public void onGranted() {
        startCollect();
    }

    @Override
    public void onDenied() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]);
        Logger.loge("frament:"+ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]),showRationale+"onDenied:"+ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0]));
        if (!showRationale) {// 永久拒绝
            goSetPermission();
        }else {
            finish();
        }
    }

    /**
     * Cancelling closes the whole activity, so declining the face check leaves no playback screen.
     */
    private void alertPermission() {
        confirmNormalDialog("温馨提示","您需要开通拍照权限进行人脸识别","确定",false,new OnDialogClickListener() {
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
     * Opens this app's system settings page in a new task and closes the activity, whether
     * confirmed or cancelled.
     */
    private void goSetPermission() {
        confirmNormalDialog("温馨提示","您需要开通拍照权限进行人脸识别","去开启",true,new OnDialogClickListener() {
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

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.loge("face_play","requestCode:"+requestCode+"|permissions:"+(permissions.length > 0 ? permissions[0] : "")+"|grantResults:"+(grantResults.length > 0 ? grantResults[0] : ""));
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCollect();
            }else {
                finish();
            }
        }else {
            finish();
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
        finishAct();
    }

    @Override
    public void onError(final int code) {

    }

    @Override
    public void onShowCacheListClick() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlaying() {

    }

    /**
     * Value 10 tells a later state save and catalog load that fullscreen was entered, so the
     * scroll panel stays hidden on replay.
     */
    private void landscapeScreen() {
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏模式=隐藏通知栏
        view_play_temp.setVisibility(View.GONE);
        nest_view_play.setVisibility(View.GONE);
    }

    /**
     * Value 11 marks the return to portrait; the status bar style is applied again after the
     * fullscreen flag is cleared.
     */
    private void portraitScreen() {
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initStatusBar();
        view_play_temp.setVisibility(View.VISIBLE);
        nest_view_play.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records watch time only for an active course, then releases the player, resets it unless it
     * is floating, stops keeping the screen on and finishes.
     */
    private void finishAct() {
        if (isActive) {
            addPlayTimeRecord();
        }
        isActDestory = true;
        Logger.loge(tag+"onDestroy",isActive+"|onDestroy and isActDestory was true");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode()!= SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge(tag+"onDestroy----","FLOAT");
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    private void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Face SDK initialization is skipped when the quality settings cannot be loaded; both results
     * are only logged, on the UI thread.
     */
    private void initLicense() {
        boolean result = setFaceConfig();
        if (!result) {
            return;
        }

        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android", new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("play_face","初始化成功");
                    }
                });
            }
            @Override
            public void initFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("play_face","初始化失败 = " + errCode + " " + errMsg);
                    }
                });
            }
        });
    }

    /**
     * 根据质量值获取系统设置界面的配置信息
     */
    private boolean setFaceConfig() {
        // The SDK's current config object is edited in place and handed back at the end.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(this);
        // -1 means no stored quality choice, so the application-wide default level is used.
        int qualityValue = (int) preferencesUtil.getSharedPreference("quality_save", -1);
        if (qualityValue == -1) {
            qualityValue = BaseApplication.qualityLevel;
        }
        QualityConfigManager manager = QualityConfigManager.getInstance();
        manager.readQualityFile(getApplicationContext(), qualityValue); // 读取质量配置文件到内存
        QualityConfig qualityConfig = manager.getConfig();
        // Without a quality config nothing is applied and false stops initLicense from
        // initializing the SDK.
        if (qualityConfig == null) { // config配置选项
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
        // 设置俯仰角角度大小阈值
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 设置左右角角度大小阈值
        config.setHeadYawValue(qualityConfig.getYaw());
        // 设置翻滚角角度大小阈值
        config.setHeadRollValue(qualityConfig.getRoll());
        // 设置可检测的最小人脸阈值
        config.setMinFaceSize(200);
        // 设置人脸检测阈值
        config.setNotFaceValue(0.6f);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置图片缓存数量
        config.setCacheImageNum(3);
        config.setLivenessTypeList(BaseApplication.livenessList); // 设置活体动作，眨眼，摇头，点头，张嘴，顺序可以区分
        config.setLivenessRandom(BaseApplication.isLivenessRandom); // 设置动作活体是否随机
        config.setSound(BaseApplication.isOpenSound); // 设置开启提示音
        config.setScale(1f); // 原图缩放系数
        config.setCropHeight(640); // 设置抠图高度
        config.setCropWidth(480); // 设置抠图宽度
        config.setEnlargeRatio(1.5f); // 设置抠图人脸框与背景比例
        config.setSecType(0); // IR活体是否开启
        config.setTimeDetectModule(15 * 1000); // 检测超时设置
        config.setFaceFarRatio(0.4f); // 设置人脸占比屏幕的最小阈值
        config.setFaceClosedRatio(1.0f); // 设置人脸占比屏幕的最大阈值
        FaceSDKManager.getInstance().setFaceConfig(config); // 传递FaceConfig配置信息
        return true;
    }

    @Override
    protected void initView() {
        view_play_temp = findViewById(R.id.view_play_temp);
        img_back_temp = findViewById(R.id.img_back_temp);
        mSuperPlayerView = findViewById(R.id.sv_videoplayer);
        mSuperPlayerView.setPlayerViewCallback(this);

        img_course_play_bg = findViewById(R.id.img_course_play_bg);
        nest_view_play = findViewById(R.id.nest_view_play);
        tv_course_play_isOpen = findViewById(R.id.tv_course_play_isOpen);
        tv_course_play_title = findViewById(R.id.tv_course_play_title);

        tv_play_catalog_title = findViewById(R.id.tv_play_catalog_title);
        tv_play_catalog_sub_title = findViewById(R.id.tv_play_catalog_sub_title);

        rb_play_course_declare = findViewById(R.id.rb_play_course_declare);
        rb_play_course_catalog = findViewById(R.id.rb_play_course_catalog);
        rb_play_course_exam = findViewById(R.id.rb_play_course_exam);

        cs_detail = findViewById(R.id.cs_detail);
        cs_catalog = findViewById(R.id.cs_catalog);
        cs_exam = findViewById(R.id.cs_exam);
        rv_main_learn = findViewById(R.id.rv_main_learn);
        rv_main_exam = findViewById(R.id.rv_main_exam);

        // 机器人
        img_robot = findViewById(R.id.img_robot);

        Glide.with(this).asGif().load(R.drawable.robot).into(img_robot);
        img_robot.setVisibility(View.GONE);

        catalogListItemAdapter = new CatalogListItemAdapter(this, catalogList, onItemClickCallback);
        rv_main_learn.setAdapter(catalogListItemAdapter);

        courseLearnItemAdapter = new CourseLearnItemAdapter(this, examSubjectlist, onMistakeItemCallback);
        rv_main_exam.setAdapter(courseLearnItemAdapter);

        // The notice toggle's state starts at 0, which is collapsed and matches the text set
        // below.
        tv_course_play_isOpen.setTag(0);

        tv_course_play_title.setText(shinkContentSpan);
        //设置播放器超时不会息屏
        mSuperPlayerView.setKeepScreenOn(true);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_play;
    }

    /**
     * Handles taps on exam entries: only entries with isks equal to 1 open the exam screen,
     * otherwise a toast asks the user to study first. The two-argument variant opens the same
     * screen with wrong set to true.
     */
    private OnItemSubClick onMistakeItemCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(final int position) {
            if (examSubjectlist.get(position).getIsks() == 1) {
                Intent intent = new Intent(CoursePlayActivity.this, EnglishExamActivity.class);
                intent.putExtra("exam_id", examSubjectlist.get(position).getExam_id());
                intent.putExtra("exam_cate", courseName);
                startActivity(intent);
            }else {
                showToast("请先学习课程");
            }
        }

        @Override
        public void onItemClick(final Object itemData, final int position) {
            if (examSubjectlist.get(position).getIsks() == 1) {
                Intent intent = new Intent(CoursePlayActivity.this, EnglishExamActivity.class);
                intent.putExtra("exam_id", examSubjectlist.get(position).getExam_id());
                intent.putExtra("exam_cate", courseName);
                intent.putExtra("wrong", true);
                startActivity(intent);
            }else {
                showToast("请先学习课程");
            }
        }
    };
}
