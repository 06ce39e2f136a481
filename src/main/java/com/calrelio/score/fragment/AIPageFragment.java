/*
 * Shows a student's latest test analysis for the chosen subject and links from it to retests,
 * course videos and practice exams. Loading is a chain of presenter callbacks: initData asks for
 * the subject list, studentTestSubjectSuccess picks the subject at curSubjectPos,
 * initTestPaperAnalysis either reuses the exam ID stored in Tools or looks one up through
 * getTestPaperListSuccess, and getTestPaperReviewListSuccess fills the counts, rate bars, summary
 * text, radar chart and both lists. The list fields are shared with their adapters and refilled in
 * place, so they must keep the same instances. Picking another subject returns through
 * onActivityResult with request code 100, and starting an exam first checks the stored profile
 * flag through getPersonInfo.
 */
package com.calrelio.score.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calrelio.score.R;
import com.calrelio.score.activity.EnglishExamActivity;
import com.calrelio.score.activity.ForceLandScapePlayActivity;
import com.calrelio.score.activity.MessageList2Activity;
import com.calrelio.score.activity.PersonInfoActivity;
import com.calrelio.score.activity.ScheduleCoursePlayActivity;
import com.calrelio.score.activity.StuChangeTestSubjectActivity;
import com.calrelio.score.activity.StuTestPaperListActivity;
import com.calrelio.score.adapter.PracticeQuestionAdapter;
import com.calrelio.score.adapter.ScheduleItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.PersonalInfoBean;
import com.calrelio.score.mvp.ScheduleData;
import com.calrelio.score.mvp.TestCorrectAnalytData;
import com.calrelio.score.mvp.TestCorrectResultData;
import com.calrelio.score.mvp.TestExamQuestionParam;
import com.calrelio.score.mvp.TestPaper;
import com.calrelio.score.mvp.TestPaperParam;
import com.calrelio.score.mvp.TestPaperReviewData;
import com.calrelio.score.mvp.TestSubjectBean;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.calrelio.score.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：AI智能页面
 */

public class AIPageFragment extends BaseImplFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView tv_open_all,tv_ai_exam_subject,tv_ai_change_subject,tv_ai_ready_exam,tv_ai_current_subject,tv_ai_change_test;
    private TextView tv_ai_cur_right_score,tv_ai_cur_wrong_score,tv_ai_test_empty,tv_main_correct_rate,tv_main_mean_rate;
    private TextView tv_main_ai_summary;
    private TextView tv_go_whole_schedule;
    private NestedScrollView nest_ai_result;
    /**
     * curSubjectPos indexes mStudentSubjectList and must stay inside it before any get call.
     * widthScreen is the screen width in pixels, set in onViewCreated and used to size the rate
     * bars.
     */
    private int curSubjectPos,widthScreen;
    /**
     * Refilled by studentTestSubjectSuccess. While it is empty, the click handlers show a toast
     * instead of indexing it, and showing the fragment again reloads it.
     */
    private List<TestSubjectBean> mStudentSubjectList = new ArrayList<>();
    private ConstraintLayout cst_ai_correct_rate,linear_main_ai_schedule;
    private LinearLayout linear_main_error_exercise,frame_chart;
    private View view_main_correct_rate,view_main_mean_rate;
    /**
     * Exam whose review is on screen. It is set in resetTestResultAllInfo and passed to the course
     * player activities.
     */
    private String currentExamID;
    /**
     * Null until the first review arrives. The schedule click handler and initChart read it, and
     * they are only reached once a review has filled the lists.
     */
    private TestCorrectResultData testCorrectResultInfo;
    /**
     * Both lists are handed to their adapters in initView, so they are cleared and refilled rather
     * than reassigned.
     */
    private List<ScheduleData> mScheduleList = new ArrayList<>(),mErrorExercisetList = new ArrayList<>();
    private RecyclerView rv_main_ai_schedule,rv_main_error_exercise;
    private ScheduleItemAdapter scheduleItemAdapter;
    private PracticeQuestionAdapter practiceQuestionAdapter;
    private RadarChart chart;
    /**
     * One entry per knowledge tag; each entry becomes one radar axis in list order.
     */
    private List<TestCorrectAnalytData> mTestCorrectAnalytList = new ArrayList<>();
    private ImageView img_ai_server;
    /**
     * Mirrors the hidden state reported by onHiddenChanged; it starts true because a new fragment
     * is shown.
     */
    private boolean isFragShow = true;

    public AIPageFragment() {
        // Required empty public constructor
    }


    public static AIPageFragment newInstance(String param1, String param2) {
        AIPageFragment fragment = new AIPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_ai,container,false);
    }

    /**
     * initView must run before initData, because the callbacks started by initData write to the
     * views it finds. initListener also needs those views to attach its listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthScreen = dm.widthPixels; // 屏幕宽（px）
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragShow = !hidden;
        Logger.loge("MineFragment","onHiddenChanged:"+isFragShow);
        // A reload happens only when the fragment is shown and no subjects are held, for example
        // after the first load failed or returned nothing.
        if (isFragShow&&mStudentSubjectList.size() == 0){
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("AIPageFragment:onResume");
        // The flag is set by another screen. It is cleared before reloading so that later resumes
        // do not reload again. The size check keeps curSubjectPos from indexing an empty list.
        if (mStudentSubjectList.size() > 0) {
            if (Tools.getInstance().isBackFromTestResult()){
                Tools.getInstance().setBackFromTestResult(false);
                initTestPaperAnalysis(mStudentSubjectList.get(curSubjectPos).getId());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_ai;
    }

    /**
     * The dialog shown here is dismissed in studentTestSubjectSuccess or studentTestSubjectFail.
     */
    private void initData(){
        showProgressDialog();
        mPresenter.studentTestSubject(Tools.getInstance().getUserToken());
    }

    /**
     * A non-empty exam ID stored in Tools skips the paper list lookup and goes straight to the
     * review request. Otherwise the papers of this subject are fetched and getTestPaperListSuccess
     * picks the exam.
     */
    private void initTestPaperAnalysis(String subjectId){
        showProgressDialog();
        if (TextUtils.isEmpty(Tools.getInstance().getCurrentExamID())){
            mPresenter.getTestPaperList(Tools.getInstance().getUserToken(),new TestPaperParam(subjectId));
        }else {
            resetTestResultAllInfo(Tools.getInstance().getCurrentExamID());
        }
    }

    /**
     * The ID is recorded before the request so that the click handlers pass the same exam the
     * review belongs to. The response is handled in getTestPaperReviewListSuccess, which dismisses
     * the progress dialog.
     */
    private void resetTestResultAllInfo(String currentExamID){
        this.currentExamID = currentExamID;
        mPresenter.getTestPaperReviewList(Tools.getInstance().getUserToken(), new TestExamQuestionParam(currentExamID));
    }

    /**
     * The subject list is replaced on every result. curSubjectPos keeps its subject while the new
     * list still reaches it; past the new end it goes back to the first subject, as a switch of
     * subject would.
     */
    @Override
    public void studentTestSubjectSuccess(List<TestSubjectBean> list) {
        super.studentTestSubjectSuccess(list);
        dismissProgressDialog();
        //清空
        if (mStudentSubjectList.size() > 0){
            mStudentSubjectList.clear();
        }
        if (list != null && list.size() > 0){
            mStudentSubjectList.addAll(list);
            if (curSubjectPos >= mStudentSubjectList.size()) {
                curSubjectPos = 0;
                // Clearing the stored exam makes initTestPaperAnalysis look up the papers of the
                // new subject instead of reloading the exam of the old one.
                Tools.getInstance().setCurrentExamID(null);
            }
            initCurSubjectTest();
        }else {
            // With no subjects, no further request is sent, so the chain ends here with only the
            // empty notice visible.
            tv_ai_test_empty.setVisibility(View.VISIBLE);
            nest_ai_result.setVisibility(View.GONE);
        }
    }

    @Override
    public void studentTestSubjectFail(String msg) {
        // The subject list is not cleared here, so onHiddenChanged retries only if nothing was
        // loaded before.
        super.studentTestSubjectFail(msg);
        dismissProgressDialog();
        tv_ai_test_empty.setVisibility(View.VISIBLE);
        nest_ai_result.setVisibility(View.GONE);
    }

    /**
     * Precondition: curSubjectPos is a valid index into a non-empty mStudentSubjectList.
     */
    private void initCurSubjectTest(){
        tv_ai_exam_subject.setText(mStudentSubjectList.get(curSubjectPos).getName());
        initTestPaperAnalysis(mStudentSubjectList.get(curSubjectPos).getId());
    }

    /**
     * The first paper in list order whose istest is 1 wins. For example, papers with istest 0, 1,
     * 1 select the second one. On a match the progress dialog stays open, because the review
     * request follows and closes it.
     */
    @Override
    public void getTestPaperListSuccess(List<TestPaper> lis) {
        super.getTestPaperListSuccess(lis);
        if (lis != null && lis.size() > 0){
            // The results are shown before the scan and hidden again below if no paper matches.
            tv_ai_test_empty.setVisibility(View.GONE);
            nest_ai_result.setVisibility(View.VISIBLE);
            //查找istest==1的值
            for (int i = 0;i < lis.size();i++){
                if (lis.get(i).getIstest()==1){
                    resetTestResultAllInfo(lis.get(i).getExam_id());
                    return;
                }
            }
            dismissProgressDialog();
            tv_ai_test_empty.setVisibility(View.VISIBLE);
            nest_ai_result.setVisibility(View.GONE);
        }else {
            dismissProgressDialog();
            tv_ai_test_empty.setVisibility(View.VISIBLE);
            nest_ai_result.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTestPaperReviewListSuccess(TestPaperReviewData testPaperReviewData) {
        super.getTestPaperReviewListSuccess(testPaperReviewData);
        dismissProgressDialog();
        if (testPaperReviewData != null){
            // A previous review with no tags may have hidden the chart and summary, so they are
            // restored before this review decides again.
            if(frame_chart.getVisibility() == View.GONE){
                frame_chart.setVisibility(View.VISIBLE);
                tv_main_ai_summary.setVisibility(View.VISIBLE);
            }
            if(tv_ai_test_empty.getVisibility() == View.VISIBLE){
                tv_ai_test_empty.setVisibility(View.GONE);
            }
            if(nest_ai_result.getVisibility() == View.GONE){
                nest_ai_result.setVisibility(View.VISIBLE);
            }
            testCorrectResultInfo = testPaperReviewData.getInfo();
            tv_ai_current_subject.setText(testCorrectResultInfo.getExam_name());
            tv_ai_cur_right_score.setText(testCorrectResultInfo.getRquestion_count()+"");
            tv_ai_cur_wrong_score.setText(testCorrectResultInfo.getWquestion_count()+"");
            tv_main_correct_rate.setText(testCorrectResultInfo.getScore_pencent() + "%");
            tv_main_mean_rate.setText(testCorrectResultInfo.getAvg_pencent() + "%");
            // The summary covers four cases by which of the two tag strings are non-empty: both,
            // weak only, strong only, or neither. In the last case the chart frame and summary are
            // hidden. The tag strings are placed inside HTML font tags in the highlight colour,
            // with fixed text between them.
            if (!TextUtils.isEmpty(testCorrectResultInfo.getMember_wtags()) && !TextUtils.isEmpty(testCorrectResultInfo.getMember_rtags())){
                Spanned spanned = Html.fromHtml("<font color='#F28C3C'>" + testCorrectResultInfo.getMember_wtags() + "</font><font>掌握不足，</font><font color='#F28C3C'>" + testCorrectResultInfo.getMember_rtags() + "</font><font>掌握不错。</font>");
                tv_main_ai_summary.setText(spanned);
            }else if(!TextUtils.isEmpty(testCorrectResultInfo.getMember_wtags()) && TextUtils.isEmpty(testCorrectResultInfo.getMember_rtags())){
                Spanned spanned = Html.fromHtml("<font color='#F28C3C'>" + testCorrectResultInfo.getMember_wtags() + "</font><font>掌握不足</font>");
                tv_main_ai_summary.setText(spanned);
            }else if(TextUtils.isEmpty(testCorrectResultInfo.getMember_wtags()) && !TextUtils.isEmpty(testCorrectResultInfo.getMember_rtags())){
                Spanned spanned = Html.fromHtml("<font color='#F28C3C'>" + testCorrectResultInfo.getMember_rtags() + "</font><font>掌握不错。</font>");
                tv_main_ai_summary.setText(spanned);
            }else if(TextUtils.isEmpty(testCorrectResultInfo.getMember_wtags()) && TextUtils.isEmpty(testCorrectResultInfo.getMember_rtags())){
                frame_chart.setVisibility(View.GONE);
                tv_main_ai_summary.setVisibility(View.GONE);
            }
            // The track width is the screen width minus the bar's left edge minus 60dp and 32dp.
            // For example, 1080 − 200 − 180 − 96 = 604 px when dp2Px gives 180 and 96.
            int left = view_main_correct_rate.getLeft();
            int progressWidth = widthScreen - left - Utility.dp2Px(60) - Utility.dp2Px(32);
            // The percentage is divided by 100f so the scale is a fraction, and the cast
            // truncates. With a 604 px track, 75 gives 453 px and 0.1 gives 0.604, which becomes
            // 0.
            int vieWidth = (int)(progressWidth * (testCorrectResultInfo.getScore_pencent()/100f));
            Logger.e(left + "progress宽度："+progressWidth);
            Logger.e("viewWidth宽度："+vieWidth);
            // In a ConstraintLayout a width of 0 means match-constraint, which would stretch the
            // bar across its constraints. A 0% rate therefore hides the bar instead.
            if (vieWidth == 0){
                view_main_correct_rate.setVisibility(View.GONE);
            }else {
                // A previous 0% result may have hidden the bar, so it is shown again before it is
                // resized.
                if (view_main_correct_rate.getVisibility() == View.GONE){
                    view_main_correct_rate.setVisibility(View.VISIBLE);
                }
                ConstraintLayout.LayoutParams correctParams = (ConstraintLayout.LayoutParams) view_main_correct_rate.getLayoutParams();
                correctParams.width = vieWidth;
                view_main_correct_rate.setLayoutParams(correctParams);
            }
            vieWidth = (int)(progressWidth * (testCorrectResultInfo.getAvg_pencent()/100f));
            // The average bar is hidden at 0 width for the same reason as the bar above.
            view_main_mean_rate.setVisibility(vieWidth == 0 ? View.GONE : View.VISIBLE);
            ConstraintLayout.LayoutParams meanParams = (ConstraintLayout.LayoutParams) view_main_mean_rate.getLayoutParams();
            meanParams.width = vieWidth;
            view_main_mean_rate.setLayoutParams(meanParams);
            // The chart is rebuilt only when the review carries tags. initChart runs before
            // setData so the axes get one label per tag.
            if (mTestCorrectAnalytList.size() > 0){
                mTestCorrectAnalytList.clear();
            }
            if (testPaperReviewData.getTagarr() != null && testPaperReviewData.getTagarr().size() > 0){
                mTestCorrectAnalytList.addAll(testPaperReviewData.getTagarr());
                initChart(mTestCorrectAnalytList.size());
                setData();
            }
        }
        // The remaining sections read the review and testCorrectResultInfo, so they stop when no
        // review arrived.
        if (testPaperReviewData == null){
            return;
        }
        //全部讲解
        if (testCorrectResultInfo.getIsdetail() == 0){
            tv_go_whole_schedule.setVisibility(View.VISIBLE);
            tv_open_all.setVisibility(View.GONE);
        }else {
            tv_go_whole_schedule.setVisibility(View.GONE);
            tv_open_all.setVisibility(View.VISIBLE);
        }
        //专项课程列表
        mScheduleList.clear();
        if (testPaperReviewData.getXtarr() != null && testPaperReviewData.getXtarr().size() > 0){
            if (linear_main_ai_schedule.getVisibility() != View.VISIBLE){
                linear_main_ai_schedule.setVisibility(View.VISIBLE);
            }
            mScheduleList.addAll(testPaperReviewData.getXtarr());
        }else {
            linear_main_ai_schedule.setVisibility(View.GONE);
        }
        scheduleItemAdapter.notifyDataSetChanged();
        //巩固课程
        if (mErrorExercisetList.size() > 0){
            mErrorExercisetList.clear();
        }
        if (testPaperReviewData.getXtagarr() != null && testPaperReviewData.getXtagarr().size() > 0){
            if (linear_main_error_exercise.getVisibility() != View.VISIBLE){
                linear_main_error_exercise.setVisibility(View.VISIBLE);
            }
            mErrorExercisetList.addAll(testPaperReviewData.getXtagarr());
        }else {
            linear_main_error_exercise.setVisibility(View.GONE);
        }
        practiceQuestionAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        //全部展开
        tv_open_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the expand state set in initView: 1 means collapsed and 2 means
                // expanded. Each tap flips every schedule item's open flag and the button label
                // together.
                int status = (int) tv_open_all.getTag();
                if (status == 1){
                    tv_open_all.setTag(2);
                    tv_open_all.setText("全部收起");
                    //打开
                    if(mScheduleList.size() > 0){
                        for (int i = 0;i < mScheduleList.size();i++){
                            mScheduleList.get(i).setOpenTag(true);
                        }
                    }
                    scheduleItemAdapter.notifyDataSetChanged();
                }else if(status == 2){
                    tv_open_all.setTag(1);
                    tv_open_all.setText("全部展开");
                    //收起
                    if(mScheduleList.size() > 0){
                        for (int i = 0;i < mScheduleList.size();i++){
                            mScheduleList.get(i).setOpenTag(false);
                        }
                    }
                    scheduleItemAdapter.notifyDataSetChanged();
                }
            }
        });
        //雷达图点击
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
        //修改科目
        tv_ai_change_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStudentSubjectList.size() == 0){
                    showLToastGravity("请激活课程");
                    return;
                }
                Intent intent = new Intent(getActivity(), StuChangeTestSubjectActivity.class);
                intent.putExtra("curSubjectPos",curSubjectPos);
                startActivityForResult(intent,100);
            }
        });
        //资料完善后考试
        tv_ai_ready_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.getInstance().getCompleteStuInfo(getActivity())) {
                    ifCompleteUserInfo();
                } else {
                    startTestAfterComplete();
                }
            }
        });
        //重考
        tv_ai_change_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStudentSubjectList.size() == 0){
                    showLToastGravity("请激活课程");
                    return;
                }
                Intent intent = new Intent(getActivity(), StuTestPaperListActivity.class);
                intent.putExtra("subjectID",mStudentSubjectList.get(curSubjectPos).getId());
                intent.putExtra("testType",1);
                startActivity(intent);
            }
        });
        //返回全部专项学习
        tv_go_whole_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScheduleList.size() == 0){
                    showLToastGravity("暂无课表");
                    return;
                }
                Intent intent = new Intent(getActivity(), ScheduleCoursePlayActivity.class);
                intent.putExtra("exam_id",currentExamID);
                intent.putExtra("tag_id",mScheduleList.get(0).getTag_id());
                intent.putExtra("course_resource_id",mScheduleList.get(0).getCourse_resource_id());
                startActivity(intent);
            }
        });
        //留单
        img_ai_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageList2Activity.class);
                intent.putExtra("activeStatus",1);
                startActivity(intent);
            }
        });
    }

    private void ifCompleteUserInfo() {
        showProgressDialog();
        mPresenter.getPersonInfo(Tools.getInstance().getUserToken());
    }

    /**
     * Passes the subject's ID, name and issubsocore value to the paper list screen.
     */
    private void startTestAfterComplete(){
        if (mStudentSubjectList.size() == 0){
            showLToastGravity("请激活课程");
            return;
        }
        Intent intent = new Intent(getActivity(), StuTestPaperListActivity.class);
        intent.putExtra("subjectID",mStudentSubjectList.get(curSubjectPos).getId());
        intent.putExtra("subjectName",mStudentSubjectList.get(curSubjectPos).getName());
        intent.putExtra("isSubmit3Times",mStudentSubjectList.get(curSubjectPos).getIssubsocore());
        startActivity(intent);
    }

    /**
     * A null profile or an empty parent mobile number brings up the prompt. Otherwise the
     * completion flag is saved so the next tap of the exam button goes straight to
     * startTestAfterComplete.
     */
    @Override
    public void getPersonInfoSuccess(PersonalInfoBean bean) {
        super.getPersonInfoSuccess(bean);
        dismissProgressDialog();
        if (bean != null){
            if (TextUtils.isEmpty(bean.getParent_mobile())) {
                alertCompleteInfo();
            } else {
                Tools.getInstance().setCompleteStuInfo(getActivity(), true);
            }
        }else {
            alertCompleteInfo();
        }
    }

    @Override
    public void getPersonInfoFailed(String msg) {
        super.getPersonInfoFailed(msg);
        dismissProgressDialog();
        showSToastGravity(msg);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its two buttons. Confirm opens
     * the profile screen in completion mode and closes the dialog; cancel only closes it.
     */
    private void alertCompleteInfo(){
        TipsDialog tipsSingleDialog = TipsDialog.createCustomTipsDialog(getActivity(),R.layout.dialog_alert_complete_info);
        TextView tv_complete_confirm = tipsSingleDialog.findViewById(R.id.tv_complete_confirm);
        TextView tv_complete_cancel = tipsSingleDialog.findViewById(R.id.tv_complete_cancel);
        tv_complete_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("request_complete",true);
                startActivity(intent);
                tipsSingleDialog.dismiss();
            }
        });
        tv_complete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("fragment--onActivityResult");
        //切换科目后回调
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            curSubjectPos = data.getIntExtra("curSubjectPos",0);
            Logger.e("当前选择科目:" + curSubjectPos);
            tv_ai_exam_subject.setText(mStudentSubjectList.get(curSubjectPos).getName());
            //重置
            Tools.getInstance().setCurrentExamID(null);
            initCurSubjectTest();
        }
    }

    /**
     * disNum is the number of tags, so the x axis gets one label per radar axis. Rotation is
     * turned off so the labels stay in place.
     */
    private void initChart(int disNum) {
        chart.setWebColorInner(Color.BLACK);
        chart.setWebColor(Color.BLACK);
        chart.setWebAlpha(50);
        chart.setRotationEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(disNum, true);
        Logger.e("标签总数："+(testCorrectResultInfo.getRquestion_count() + testCorrectResultInfo.getWquestion_count()));
        xAxis.setAxisMinimum(0f);
        xAxis.setTextSize(10);

        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // The axis value is a tag index, and the modulo keeps it inside the list. An empty
                // tag shows a fixed placeholder.
                int index = (int) value;
                String tag = mTestCorrectAnalytList.get(index % mTestCorrectAnalytList.size()).getTag();
                if (TextUtils.isEmpty(tag)){
                    return "知识点";
                }
                //字符较多的进行截取
                if (mTestCorrectAnalytList.size() > 20 && tag.length() > 3){
                    return tag.substring(0,2) + "...";
                } else if (mTestCorrectAnalytList.size() > 10 && tag.length() > 4){
                    return tag.substring(0,4) + "...";
                }else if(tag.length() > 5){
                    return tag.substring(0,5) + "...";
                }else {
                    return mTestCorrectAnalytList.get(index % mTestCorrectAnalytList.size()).getTag();
                }
            }
        });

        // Y labels are hidden and the minimum is 0, so each radius starts from the centre.
        YAxis yAxis = chart.getYAxis();
        yAxis.setDrawLabels(false);
        yAxis.setLabelCount(mTestCorrectAnalytList.size(), true);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setTextSize(15);
        yAxis.setTextColor(Color.RED);

        chart.setDrawWeb(true);
        //自定义描述
        Description description = chart.getDescription();
        description.setEnabled(false);
        //自定义图例
        Legend l = chart.getLegend();
        l.setEnabled(false);

    }

    /**
     * 设置赋值数据
     */
    private void setData() {
        // Two datasets are built over the same tag order: the first holds wrong counts (wcount)
        // and the second right counts (rcount). Entry j lines up with axis j, so the x-axis
        // formatter labels both.
        List<IRadarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            List<RadarEntry> entries = new ArrayList<RadarEntry>();
           for (int j = 0;j < mTestCorrectAnalytList.size();j++){
               if (i == 0){
                   entries.add(new RadarEntry(mTestCorrectAnalytList.get(j).getWcount()));
               }else if(i == 1){
                   entries.add(new RadarEntry(mTestCorrectAnalytList.get(j).getRcount()));
               }
           }
            RadarDataSet dataSet = new RadarDataSet(entries, "RadarSet");
            dataSet.setDrawValues(false);
            if (i == 0){
                dataSet.setColor(Color.parseColor("#FFEBEC"));
                dataSet.setFillColor(Color.parseColor("#FFEBEC"));
                // Fill alpha uses the 0 to 255 scale, so 150 and 120 leave both fills partly
                // transparent.
                dataSet.setFillAlpha(150);
            }else if(i == 1){
                dataSet.setColor(Color.parseColor("#8AA9FF"));
                dataSet.setFillColor(Color.parseColor("#8AA9FF"));
                dataSet.setFillAlpha(120);
            }
            dataSet.setDrawFilled(true);
            dataSet.setDrawHighlightCircleEnabled(false);
            dataSet.setHighlightCircleStrokeAlpha(40);
            dataSet.setHighlightCircleInnerRadius(20);
            dataSet.setHighlightCircleOuterRadius(10);
            dataSets.add(dataSet);
        }
        RadarData data = new RadarData(dataSets);

        // invalidate redraws the chart with the new data.
        chart.setData(data);
        chart.invalidate();
    }

    private void initView(View view){
        tv_open_all = view.findViewById(R.id.tv_open_all);
        // Starts the expand-all toggle in state 1, the collapsed state that initListener reads.
        tv_open_all.setTag(1);
        tv_open_all.setText("全部展开");
        tv_ai_exam_subject = view.findViewById(R.id.tv_ai_exam_subject);
        tv_ai_change_subject = view.findViewById(R.id.tv_ai_change_subject);
        tv_ai_ready_exam = view.findViewById(R.id.tv_ai_ready_exam);
        tv_ai_current_subject = view.findViewById(R.id.tv_ai_current_subject);
        tv_ai_change_test = view.findViewById(R.id.tv_ai_change_test);
        tv_ai_cur_right_score = view.findViewById(R.id.tv_ai_cur_right_score);
        tv_ai_cur_wrong_score = view.findViewById(R.id.tv_ai_cur_wrong_score);
        tv_ai_test_empty = view.findViewById(R.id.tv_ai_test_empty);
        nest_ai_result = view.findViewById(R.id.nest_ai_result);
        chart = view.findViewById(R.id.chart);
        view_main_correct_rate = view.findViewById(R.id.view_main_correct_rate);
        tv_main_correct_rate = view.findViewById(R.id.tv_main_correct_rate);
        view_main_mean_rate = view.findViewById(R.id.view_main_mean_rate);
        tv_main_mean_rate = view.findViewById(R.id.tv_main_mean_rate);
        cst_ai_correct_rate = view.findViewById(R.id.cst_ai_correct_rate);
        linear_main_ai_schedule = view.findViewById(R.id.linear_main_ai_schedule);
        linear_main_error_exercise = view.findViewById(R.id.linear_main_error_exercise);
        rv_main_ai_schedule = view.findViewById(R.id.rv_main_ai_schedule);
        rv_main_error_exercise = view.findViewById(R.id.rv_main_error_exercise);
        tv_main_ai_summary = view.findViewById(R.id.tv_main_ai_summary);
        tv_go_whole_schedule = view.findViewById(R.id.tv_go_whole_schedule);
        frame_chart = view.findViewById(R.id.frame_chart);
        img_ai_server = view.findViewById(R.id.img_ai_server);
        // The adapters receive the list fields themselves, which is why the callbacks clear and
        // refill those lists instead of replacing them.
        scheduleItemAdapter = new ScheduleItemAdapter(getActivity(),mScheduleList,onScheduleItemSubClick);
        rv_main_ai_schedule.setAdapter(scheduleItemAdapter);
        practiceQuestionAdapter = new PracticeQuestionAdapter(getActivity(),mErrorExercisetList,onExerciseItemSubClick,1);
        rv_main_error_exercise.setAdapter(practiceQuestionAdapter);
    }
    //课程子孙点击
    private OnItemSubClick onScheduleItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int p) {
            super.onItemClick(p);
            if(testCorrectResultInfo.getIsdetail() == 0){//全部讲解
                Intent intent = new Intent(getActivity(), ScheduleCoursePlayActivity.class);
                intent.putExtra("exam_id",currentExamID);
                intent.putExtra("tag_id",mScheduleList.get(p).getTag_id());
                intent.putExtra("course_resource_id",mScheduleList.get(p).getCourse_resource_id());
                startActivity(intent);
            }else {//指定讲解
                //非全部讲解展开收回父子级
                mScheduleList.get(p).setOpenTag(!mScheduleList.get(p).isOpenTag());
                scheduleItemAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemClick(int p, int sp, String content) {
            super.onItemClick(p, sp, content);
            //强制横屏
            Intent intent = new Intent(getActivity(), ForceLandScapePlayActivity.class);
            intent.putExtra("exam_id",currentExamID);
            intent.putExtra("tag_id",mScheduleList.get(p).getTag_id());
            intent.putExtra("course_resource_id",mScheduleList.get(p).getXtag().get(sp).getCourse_resource_id());
            intent.putExtra("childPos",sp);
            startActivity(intent);
        }
    };
    //巩固练习点击
    private OnItemSubClick onExerciseItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int p) {
            super.onItemClick(p);
            Intent intent = new Intent(getActivity(), EnglishExamActivity.class);
            intent.putExtra("exam_id",mErrorExercisetList.get(p).getExam_id());
            intent.putExtra("exam_cate",mErrorExercisetList.get(p).getTag_name());
            startActivity(intent);
        }
    };
}
