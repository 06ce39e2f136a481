/*
 * Collects up to three past exam scores for a subject and, once they are saved, moves on to the
 * exam paper. This class never sets its layout or calls initView or initListener itself:
 * isAutoInit returns true and getLayout names the layout, and onCreate only joins the AI activity
 * group. On a tap, the filled fields are joined and submitted with the subject id from the
 * launching intent. A success opens TestExamActivity for the exam id read at that tap.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.mvp.ThreeTimesParam;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ThreeTimesScoreActivity extends BaseImplActivity {

    private EditText edit_three_score1;
    private EditText edit_three_score2;
    private EditText edit_three_score3;
    private TextView tv_go_test_paper;
    private String subjectID;
    private String exam_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addAIActivity(this);
    }

    @Override
    protected void initListener() {
        tv_go_test_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String score1 = edit_three_score1.getText().toString().trim();
                String score2 = edit_three_score2.getText().toString().trim();
                String score3 = edit_three_score3.getText().toString().trim();
                // One filled field is enough; only three empty fields stop the submit.
                if (TextUtils.isEmpty(score1) && TextUtils.isEmpty(score2) && TextUtils.isEmpty(score3)) {
                    showToast("请至少输入一次考试分数");
                    return;
                }
                Intent intent = getIntent();
                // Both ids are read at tap time, so exam_id is set before requestSuccess needs it.
                subjectID = intent.getStringExtra("subjectID");
                exam_id = intent.getStringExtra("exam_id");
                // The filled scores are sent comma-separated, in field order: "88,95".
                List<String> scores = new ArrayList<>();
                for (String score : new String[]{score1, score2, score3}) {
                    if (!TextUtils.isEmpty(score)) {
                        // A single filled field sends just its value with no comma, for example
                        // "70".
                        scores.add(score);
                    }
                }
                showProgressDialog();
                mPresenter.submit3TimesScore(Tools.getInstance().getUserToken(),
                        new ThreeTimesParam(subjectID, TextUtils.join(",", scores)));
            }
        });
    }

    @Override
    public void requestSuccess(String detail) {
        super.requestSuccess(detail);
        dismissProgressDialog();
        Intent intent = new Intent(this, TestExamActivity.class);
        intent.putExtra("exam_id", exam_id);
        // This screen is not finished here, so it stays on the back stack.
        startActivity(intent);

    }

    @Override
    public void requestFailed(String error) {
        super.requestFailed(error);
        // The dialog shown at the tap is closed and the error text is shown.
        dismissProgressDialog();
        showToast(error);
    }

    @Override
    protected void initView() {
        edit_three_score1 = findViewById(R.id.edit_three_score1);
        edit_three_score2 = findViewById(R.id.edit_three_score2);
        edit_three_score3 = findViewById(R.id.edit_three_score3);
        tv_go_test_paper = findViewById(R.id.tv_go_test_paper);
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_three_times_score;
    }
}
