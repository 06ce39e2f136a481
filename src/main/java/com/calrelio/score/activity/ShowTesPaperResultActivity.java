/*
 * Shows the result screen after a test. On creation it reads the result passed in the intent,
 * sends the score and the wrong and right question IDs to the server, and requests the exam's
 * questions. Two presenter callbacks fill lists that the adapters built in initView already hold,
 * so each callback only fills its list and notifies. Tags from the submit response drive the
 * mastered and unmastered knowledge sections. The question list is flattened, numbered and marked
 * wrong for a grid of result cells. initView must run before either callback, since both notify
 * adapters it creates.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.TestExamResultItemAdapter;
import com.calrelio.score.adapter.TestPaperknowMaterialItemAdapter;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.ExamSubjectParam;
import com.calrelio.score.mvp.SubmitTestExamResult;
import com.calrelio.score.mvp.SubmitTestQuestionParam;
import com.calrelio.score.mvp.TestExamQuestionParam;
import com.calrelio.score.mvp.TestExamResultData;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ShowTesPaperResultActivity extends BaseImplActivity {
    private RecyclerView rv_test_result;
    private RecyclerView rv_test_unknown_material;
    private TestPaperknowMaterialItemAdapter wrongMaterialItemAdapter;
    private TestPaperknowMaterialItemAdapter rightMaterialItemAdapter;
    private TextView tv_go_testPaper_analy;
    private RecyclerView rv_test_understand_material;
    private LinearLayout linear_test_understand_material;
    private LinearLayout linear_test_unknown_material;
    private TextView tv_back_to_main_ai;

    private TestExamResultItemAdapter examResultItemAdapter;
    private TestExamResultData examResultData;
    private List<String> wrongMaterialList = new ArrayList<>();
    private List<String> rightMaterialList = new ArrayList<>(); //正确的知识点列表
    private List<ExamSubjectBean> examSubjectList = new ArrayList<>(); //测试题数据对象列表
    private List<ExamSubjectBean> allExamSubjectList = new ArrayList<>(); //测试题数据对象列表
    private List<ExamSubjectBean> shownExamSubjectList = new ArrayList<>(); //测试题数据对象列表
    private int screenWidth;

    public ShowTesPaperResultActivity() {
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addAIActivity(this);
        setContentView(R.layout.activity_show_test_paper_result);
        // Every later step reads this result object (exam id, score, wrong and right IDs), so it
        // must be set before initView, initListener and initData run. Views must exist before
        // initData because its callbacks change them.
        examResultData = (TestExamResultData) getIntent().getSerializableExtra("exam_result_data");
        initView();
        initListener();
        initData();


    }

    @Override
    protected void initData() {
        //提交测试结果并获取题目列表
        showProgressDialog();
        // Both requests go out back to back. The progress dialog shown above is dismissed only in
        // the question-list callback, not in the submit callback.
        mPresenter.submitTestExam(Tools.getInstance().getUserToken(), new
                SubmitTestQuestionParam(examResultData.getExam_id(), examResultData.getExamScore(), examResultData.getWrongIDs(), examResultData.getRightIDs()));
        mPresenter.getTestExamQuestionsList(Tools.getInstance().getUserToken(), new TestExamQuestionParam(examResultData.getExam_id()));
    }

    /**
     * 错误题目列表
     */
    private void getWrongList() {
        mPresenter.getWrongExamSubjectList(Tools.getInstance().getUserToken(), new ExamSubjectParam(examResultData.getExam_id()));
    }

    @Override
    public void submitTestExamSuccess(SubmitTestExamResult submitTestExamResult) {
        super.submitTestExamSuccess(submitTestExamResult);
        //本次测试知识点

        if (submitTestExamResult != null) {
            // Tags are appended to the existing list rather than replacing it. A null or empty
            // wrong-tag list hides the whole unmastered section.
            if (submitTestExamResult.getWtags() != null && submitTestExamResult.getWtags().size() > 0) {
                wrongMaterialList.addAll(submitTestExamResult.getWtags());
            } else {
                linear_test_unknown_material.setVisibility(View.GONE);
            }
            if (submitTestExamResult.getRtags() != null && submitTestExamResult.getRtags().size() > 0) {
                rightMaterialList.addAll(submitTestExamResult.getRtags());
            } else {
                linear_test_understand_material.setVisibility(View.GONE);
            }
        }
        // Both adapters are notified even when the result is null. In that case neither list
        // changes and no section is hidden.
        rightMaterialItemAdapter.notifyDataSetChanged();
        wrongMaterialItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTestExamQuestionsListSuccess(List<ExamSubjectBean> examSubjectList) {
        super.getTestExamQuestionsListSuccess(examSubjectList);
        dismissProgressDialog();
        if (examSubjectList != null && examSubjectList.size() > 0) {
            this.examSubjectList.clear();
            this.examSubjectList.addAll(examSubjectList);
            // Flattens the response. An entry with a non-empty getXtquestlist contributes its
            // child questions in order, not itself; any other entry is added as it is. For
            // example, entries A (children a1, a2) and B (no children) give a1, a2, B. The
            // flattened entries are appended to allExamSubjectList, not rebuilt into a new list.
            for (int i = 0; i < this.examSubjectList.size(); i++) {
                if (this.examSubjectList.get(i).getXtquestlist() != null && this.examSubjectList.get(i).getXtquestlist().size() > 0) {
                    this.allExamSubjectList.addAll(this.examSubjectList.get(i).getXtquestlist());
                } else {
                    allExamSubjectList.add(this.examSubjectList.get(i));
                }

            }
            shownExamSubjectList.clear();
            if (!TextUtils.isEmpty(examResultData.getWrongIDs())) {


                // Matching below is exact string equality, so the IDs must be separated by bare
                // commas. With "3,7", the questions whose id is "3" or "7" are marked wrong and
                // every other question keeps its current flag.
                String[] wrongIDs = examResultData.getWrongIDs().split(",");
                Logger.e(wrongIDs.length + "wrongIDs:" + examResultData.getWrongIDs());
                for (int i = 0; i < allExamSubjectList.size(); i++) {
                    // Numbers start at 1 in flattened order, so in the example above a1, a2 and B
                    // become questions 1, 2 and 3.
                    allExamSubjectList.get(i).setQuestionNo(i + 1);
                    for (int j = 0; j < wrongIDs.length; j++) {
                        if (allExamSubjectList.get(i).getQuestionid().equals(wrongIDs[j])) {
                            allExamSubjectList.get(i).setWrong(true);
                            break;
                        }
                    }
                    shownExamSubjectList.add(allExamSubjectList.get(i));
                }
            } else {
                // With no wrong IDs, the questions are numbered and shown just as in the branch
                // above, only without marking any as wrong.
                for (int i = 0; i < allExamSubjectList.size(); i++) {
                    allExamSubjectList.get(i).setQuestionNo(i + 1);
                    shownExamSubjectList.add(allExamSubjectList.get(i));
                }
            }
        }
        examResultItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        tv_go_testPaper_analy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //测试结果分析
                Intent intent = new Intent(ShowTesPaperResultActivity.this, AnalysisTestResultActivity.class);
                intent.putExtra("examResultData", examResultData);
                intent.putExtra("exam_pos", 0);
                startActivity(intent);
            }
        });
        tv_back_to_main_ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the exam id and the back-from-result flag in Tools before calling
                // exitPreventBackAIActivity. The paper list runs the same steps in switch mode.
                Tools.getInstance().setCurrentExamID(examResultData.getExam_id());
                Tools.getInstance().setBackFromTestResult(true);
                BaseApplication.getInstance().exitPreventBackAIActivity();
            }
        });
    }

    @Override
    protected void initView() {
        tv_go_testPaper_analy = findViewById(R.id.tv_go_testPaper_analy);
        rv_test_result = findViewById(R.id.rv_test_result);
        linear_test_unknown_material = findViewById(R.id.linear_test_unknown_material);
        rv_test_unknown_material = findViewById(R.id.rv_test_unknown_material);
        linear_test_understand_material = findViewById(R.id.linear_test_understand_material);
        rv_test_understand_material = findViewById(R.id.rv_test_understand_material);
        tv_back_to_main_ai = findViewById(R.id.tv_back_to_main_ai);
        // Column count is the screen width less 64 dp, divided by 52 dp per cell, using integer
        // division. If dp2Px(64) gives 192 and dp2Px(52) gives 156 on a 1080-pixel screen,
        // spanCount is 888 / 156 = 5.
        int spanCount = (screenWidth - Utility.dp2Px(64.0F)) / Utility.dp2Px(52.0F);
        Logger.loge("screenWidth:" + screenWidth, Utility.dp2Px(12.0F) + "spanCount:" + spanCount);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowTesPaperResultActivity.this, spanCount);

        rv_test_result.setLayoutManager(gridLayoutManager);
        examResultItemAdapter = new TestExamResultItemAdapter(ShowTesPaperResultActivity.this, shownExamSubjectList, null);
        rv_test_result.setAdapter(examResultItemAdapter);


        // The last argument picks the display mode: 0 for mastered tags and 1 for unmastered ones,
        // matching the list each adapter is given.
        rightMaterialItemAdapter = new TestPaperknowMaterialItemAdapter(ShowTesPaperResultActivity.this, rightMaterialList, 0);
        rv_test_understand_material.setAdapter(rightMaterialItemAdapter);

        wrongMaterialItemAdapter = new TestPaperknowMaterialItemAdapter(ShowTesPaperResultActivity.this, wrongMaterialList, 1);
        rv_test_unknown_material.setAdapter(wrongMaterialItemAdapter);


    }

    @Override
    public int getLayout() {
        return R.layout.activity_show_test_paper_result;
    }
}
