/*
 * Lists the test papers of a subject in one of two modes, chosen by the "testType" extra. initView
 * reads the extras and builds the adapter, initData requests the papers for subjectID, and the
 * callback fills the shared list and may show the empty hint textView93. A click in mode 1
 * switches the current exam. A click in mode 0 starts a practice test, opening either the
 * score-entry screen or the test screen depending on isSubmit3Times.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.TestPaperListItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.TestPaper;
import com.calrelio.score.mvp.TestPaperParam;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class StuTestPaperListActivity extends BaseImplActivity {
    private RecyclerView rv_test_paper_list;
    private TestPaperListItemAdapter testPaperAdapter;
    private List<TestPaper> mTestPapertList = new ArrayList<>();
    private String subjectID;
    private String subjectName;
    private int testType; //0:练习测试题；1：切换测试试题

    private TextView tv_test_paper_title;
    private TextView textView93;
    private int isSubmit3Times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the same BaseApplication registration as ShowTesPaperResultActivity.
        BaseApplication.getInstance().addAIActivity(this);

    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getTestPaperList(Tools.getInstance().getUserToken(), new TestPaperParam(subjectID));
    }

    @Override
    public void getTestPaperListSuccess(List<TestPaper> testPaperList) {
        super.getTestPaperListSuccess(testPaperList);
        dismissProgressDialog();
        // Cleared in place because the adapter was built around this list object.
        if (mTestPapertList.size() > 0) {
            mTestPapertList.clear();
        }
        if (testPaperList != null && testPaperList.size() > 0) {
            // In switch mode, papers with istest other than 1 are dropped. If every paper is
            // dropped, the empty hint is shown.
            if (testType == 1) {
                for (int i = 0; i < testPaperList.size(); i++) {
                    if (testPaperList.get(i).getIstest() == 1) {
                        mTestPapertList.add(testPaperList.get(i));
                    }
                }
                if (mTestPapertList.isEmpty()) {
                    textView93.setVisibility(View.VISIBLE);
                }
            } else {
                mTestPapertList.addAll(testPaperList);
            }
        } else {
            // A null or empty response shows the empty hint.
            textView93.setVisibility(View.VISIBLE);
        }
        testPaperAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        subjectID = intent.getStringExtra("subjectID");
        subjectName = intent.getStringExtra("subjectName");
        testType = intent.getIntExtra("testType", 0);
        isSubmit3Times = intent.getIntExtra("isSubmit3Times", 0);

        tv_test_paper_title = findViewById(R.id.tv_test_paper_title);
        rv_test_paper_list = findViewById(R.id.rv_test_paper_list);
        textView93 = findViewById(R.id.textView93);
        // Hidden at start. Only the response callback makes it visible, when nothing is left to
        // show.
        textView93.setVisibility(View.GONE);
        if (testType == 1) {
            tv_test_paper_title.setText("切换测试试题");
            // Switch mode uses the four-argument adapter constructor, passing testType and a fixed
            // title. Practice mode uses the three-argument constructor and builds the title from
            // subjectName.
            testPaperAdapter = new TestPaperListItemAdapter(this, mTestPapertList, onItemSubClick, testType);
            rv_test_paper_list.setAdapter(testPaperAdapter);
        } else {
            tv_test_paper_title.setText(subjectName + "测试题");
            testPaperAdapter = new TestPaperListItemAdapter(this, mTestPapertList, onItemSubClick);
            rv_test_paper_list.setAdapter(testPaperAdapter);
        }
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    OnItemSubClick onItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            if (testType == 1) {
                //保存测试试题ID
                Tools.getInstance().setCurrentExamID(mTestPapertList.get(position).getExam_id());
                Tools.getInstance().setBackFromTestResult(true);
                BaseApplication.getInstance().exitPreventBackAIActivity();
            } else {  //练习开始测试

                //判断是否做过测试
                if (mTestPapertList.get(position).getIstest() == 1 && mTestPapertList.get(position).getIsmult() == 0) {
                    showToast("已做过测试");
                } else {

                    // With isSubmit3Times 0 (the default when the extra is absent),
                    // ThreeTimesScoreActivity opens with both subjectID and exam_id. Any other
                    // value opens TestExamActivity with exam_id only.
                    if (isSubmit3Times == 0) {
                        Intent intent = new Intent(StuTestPaperListActivity.this, ThreeTimesScoreActivity.class);
                        intent.putExtra("subjectID", subjectID);
                        intent.putExtra("exam_id", mTestPapertList.get(position).getExam_id());
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(StuTestPaperListActivity.this, TestExamActivity.class);
                        intent.putExtra("exam_id", mTestPapertList.get(position).getExam_id());
                        startActivity(intent);
                    }
                }
            }
        }
    };


    @Override
    public int getLayout() {
        return R.layout.activity_stu_test_question;
    }
}
