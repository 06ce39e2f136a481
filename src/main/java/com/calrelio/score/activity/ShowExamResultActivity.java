/*
 * Shows the outcome of a finished exam, which arrives as an ExamResultData extra. onCreate reads
 * that extra before initView, which fills the header from it; initData then submits the exam id,
 * score and wrong IDs through the presenter. submitExamResultSuccess flattens the returned
 * questions into a numbered list, fills the grid and writes the right/wrong tally, and the
 * checkbox switches the grid between all questions and only the wrong ones. Tapping a cell opens
 * the analysis screen at that question's index in the full list.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.ExamResultItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ExamResultData;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.ExamSubjectParam;
import com.calrelio.score.mvp.SubmitExamParam;
import com.calrelio.score.mvp.SubmitExamResult;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//考试结果
public class ShowExamResultActivity extends BaseImplActivity {

    private TextView tv_exam_result_surpass, tv_exam_result_name, tv_exam_result_course, tv_exam_result_time, tv_exam_result_finish,
            tv_exam_result_status;
    private CheckBox ck_exam_result_check;
    private RecyclerView recyclerView_exam_result;
    private ExamResultData examResultData;
    /**
     * Raw top-level questions from the submit response; these are the source for the flattened
     * list.
     */
    private List<ExamSubjectBean> examSubjectList = new ArrayList<>();
    private List<ExamSubjectBean> allExamSubjectList = new ArrayList<>(); //全部题目
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ExamSubjectBean> shownExamSubjectList = new ArrayList<>(); //当前显示的题目
    private ExamResultItemAdapter examResultItemAdapter;
    /**
     * Read once when the activity is constructed; initView uses it for the column count.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_exam_result);
        // Must be read before initView and initData, because both dereference it.
        examResultData = (ExamResultData) getIntent().getSerializableExtra("exam_result_data");
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        // The dialog stays up until submitExamResultSuccess dismisses it.
        showProgressDialog();
        //获得考试结果
        SubmitExamParam submitExamParam = new SubmitExamParam(examResultData.getExam_id(), examResultData.getExamScore(), examResultData.getWrongIDs());
        mPresenter.submitExam(Tools.getInstance().getUserToken(), submitExamParam);
    }

    /**
     * Requests the wrong-question list for this exam id, using the user's token, through the
     * presenter.
     */
    private void getWrongList() {
        ExamSubjectParam examSubject = new ExamSubjectParam(examResultData.getExam_id());
        mPresenter.getWrongExamSubjectList(Tools.getInstance().getUserToken(), examSubject);
    }

    @Override
    protected void initListener() {
        ck_exam_result_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches rebuild the shown list from the full list.
                shownExamSubjectList.clear();
                if (isChecked) {
                    //按错题筛选
                    examResultItemAdapter.isOnlyShowWrong(true);
                    for (int i = 0; i < allExamSubjectList.size(); i++) {
                        // A question counts as wrong only if it was answered (isanswer 1) and
                        // marked not right (isright 0), so unanswered questions are left out of
                        // the filter.
                        if (allExamSubjectList.get(i).getIsanswer() == 1 && allExamSubjectList.get(i).getIsright() == 0) {
                            // Numbers come from the position in the full list, so filtered items
                            // keep their original numbers; for example, wrong items at indexes 2
                            // and 5 show as 3 and 6.
                            allExamSubjectList.get(i).setQuestionNo(i + 1);
                            shownExamSubjectList.add(allExamSubjectList.get(i));
                        }
                    }
                } else {
                    //全部题目
                    examResultItemAdapter.isOnlyShowWrong(false);
                    for (int i = 0; i < allExamSubjectList.size(); i++) {
                        allExamSubjectList.get(i).setQuestionNo(i + 1);
                        shownExamSubjectList.add(allExamSubjectList.get(i));
                    }
                }
                examResultItemAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    protected void initView() {
        tv_exam_result_surpass = findViewById(R.id.tv_exam_result_surpass);  //考试结果
        tv_exam_result_name = findViewById(R.id.tv_exam_result_name);    //名字
        tv_exam_result_course = findViewById(R.id.tv_exam_result_course);  //课程
        tv_exam_result_time = findViewById(R.id.tv_exam_result_time);  //考试时间
        tv_exam_result_finish = findViewById(R.id.tv_exam_result_finish);  //完成用时
        tv_exam_result_status = findViewById(R.id.tv_exam_result_status);    //状态
        ck_exam_result_check = findViewById(R.id.ck_exam_result_check); //按错题筛选
        recyclerView_exam_result = findViewById(R.id.recyclerView_exam_result); //题目列表

        // Columns are the usable width (the screen minus 64dp) divided by a 52dp cell, rounded
        // down. At 3 px per dp, a 1080 px screen gives (1080 - 192) / 156 = 5. GridLayoutManager
        // needs at least 1 column, so the screen must be wider than 116dp.
        int column = (screenWidth - Utility.dp2Px(4 * 16)) / Utility.dp2Px(52);
        Logger.loge("screenWidth:" + screenWidth, Utility.dp2Px(12) + ("spanCount:" + column));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowExamResultActivity.this, column);
        recyclerView_exam_result.setLayoutManager(gridLayoutManager);
        examResultItemAdapter = new ExamResultItemAdapter(ShowExamResultActivity.this, shownExamSubjectList, onSortItemCallback);
        recyclerView_exam_result.setAdapter(examResultItemAdapter);
        tv_exam_result_name.setText(Tools.getInstance().getUserBean(ShowExamResultActivity.this).getNickname());
        tv_exam_result_course.setText(examResultData.getExam_cate_name());  //课程
        tv_exam_result_time.setText(examResultData.getFinish_time());  //考试时间
        tv_exam_result_finish.setText(examResultData.getCalcu_time());  //完成用时

    }

    private OnItemSubClick onSortItemCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            //进入答案分析界面
            Intent intent = new Intent(ShowExamResultActivity.this, AnalysisExamResultActivity.class);
            intent.putExtra("examResultData", examResultData);
            // questionNo - 1 maps a position in the possibly filtered grid back to an index in
            // allExamSubjectList, which is the list passed along; for example, tapping the wrong
            // item numbered 6 opens index 5.
            intent.putExtra("exam_pos", shownExamSubjectList.get(position).getQuestionNo() - 1);
            // The cast lets the list travel as a Serializable extra, so its elements must be
            // serializable too.
            intent.putExtra("listData", (Serializable) allExamSubjectList);
            startActivity(intent);
        }
    };


    //考试结果
    @Override
    public void submitExamResultSuccess(SubmitExamResult result) {
        super.submitExamResultSuccess(result);
        dismissProgressDialog();
        // The result text is set even when no questions come back.
        tv_exam_result_surpass.setText(result.getResult());
        if (result.getQuestionlist() != null && result.getQuestionlist().size() > 0) {
            examSubjectList.clear();
            examSubjectList.addAll(result.getQuestionlist());
            for (int i = 0; i < examSubjectList.size(); i++) {
                // A question with sub-questions is replaced by them in the flat list, and other
                // questions are added as they are; for example, A with two sub-questions and B
                // with none become [A1, A2, B], numbered 1 to 3.
                if (examSubjectList.get(i).getXtquestlist() != null && examSubjectList.get(i).getXtquestlist().size() > 0) {
                    allExamSubjectList.addAll(examSubjectList.get(i).getXtquestlist());
                } else {
                    allExamSubjectList.add(examSubjectList.get(i));
                }
            }
            shownExamSubjectList.clear();
            for (int i = 0; i < allExamSubjectList.size(); i++) {
                allExamSubjectList.get(i).setQuestionNo(i + 1);
                shownExamSubjectList.add(allExamSubjectList.get(i));
            }

            // The wrong count is the number of comma-separated IDs in wrongIDs; for example, 10
            // questions with "3,7" give 8 right and 2 wrong. Empty wrongIDs counts every question
            // as right.
            if (!TextUtils.isEmpty(examResultData.getWrongIDs())) {
                String[] values = examResultData.getWrongIDs().split(",");
                Logger.e(values.length + "wrongIDs:" + examResultData.getWrongIDs());
                tv_exam_result_status.setText("共" + allExamSubjectList.size() + "题 对" + (allExamSubjectList.size() - values.length) + "题 错" + values.length + "题");
            } else {
                tv_exam_result_status.setText("共" + allExamSubjectList.size() + "题 对" + allExamSubjectList.size() + "题 错" + 0 + "题");
            }


            // Refreshes the grid once the shared shown list is filled.
            examResultItemAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_show_exam_result;
    }
}
