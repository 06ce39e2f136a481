/*
 * Shows a summary of the ConsultQuestionParam passed under "info" and submits it. initView fills
 * the phone, content and chosen time, and turns the comma-separated types into rows of a list.
 * Submitting calls the presenter, and success or failure both open
 * PsychologicalCounselingActivity5 with a boolean "status". The re-fill button only finishes this
 * screen, which returns to the one below it; coming from the date step, that screen still holds
 * its selection.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.PsychologyQuestionAdapter;
import com.calrelio.score.mvp.ConsultQuestionParam;
import com.calrelio.score.mvp.ConsultTypeData;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class PsychologicalCounselingActivity4 extends BaseImplActivity {

    private TextView tv_contact_phone;
    private TextView tv_psychology4_reason;
    private RecyclerView rv_psychology_category;
    private TextView tv_fixed_time;
    private TextView tv_psychology4_fix;
    private TextView tv_psychology4_submit;
    private PsychologyQuestionAdapter psychologyQuestionAdapter;
    private ConsultQuestionParam consultQuestionParam;

    private List<ConsultTypeData> questionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addPsyActivity(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_psychological_counseling4;
    }

    @Override
    protected void initView() {
        tv_contact_phone = findViewById(R.id.tv_contact_phone);
        tv_psychology4_reason = findViewById(R.id.tv_psychology4_reason);
        rv_psychology_category = findViewById(R.id.rv_psychology_category);
        tv_fixed_time = findViewById(R.id.tv_fixed_time);
        tv_psychology4_fix = findViewById(R.id.tv_psychology4_fix);
        tv_psychology4_submit = findViewById(R.id.tv_psychology4_submit);

        // No click callback is passed; the rows are built here from the submitted types.
        psychologyQuestionAdapter = new PsychologyQuestionAdapter(this, questionList, null);
        rv_psychology_category.setAdapter(psychologyQuestionAdapter);

        // The extra must be present and hold a non-null type string, since it is read and split
        // here without null checks.
        consultQuestionParam = (ConsultQuestionParam) getIntent().getSerializableExtra("info");
        tv_contact_phone.setText(consultQuestionParam.getMobile());
        tv_psychology4_reason.setText(consultQuestionParam.getContent());
        tv_fixed_time.setText(consultQuestionParam.getSeek_time());

        // Trailing empty parts are dropped by split, so "a,b," gives two rows, while an empty
        // string still gives one blank row.
        String[] seekTypes = consultQuestionParam.getSeekTypeContent().split(",");
        for (int i = 0; i < seekTypes.length; i++){
            ConsultTypeData data = new ConsultTypeData("", seekTypes[i], false);
            questionList.add(data);
        }
        psychologyQuestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        //重填
        tv_psychology4_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //提交
        tv_psychology4_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // The answer arrives in requestSuccess or requestFailed, each of which dismisses
                // the dialog.
                mPresenter.submitPsyQuestion(Tools.getInstance().getUserToken(), consultQuestionParam);
            }
        });
    }

    @Override
    public void requestSuccess(String requestSuccess) {
        super.requestSuccess(requestSuccess);
        dismissProgressDialog();
        //提交成功
        Intent intent = new Intent(this, PsychologicalCounselingActivity5.class);
        intent.putExtra("status", true);
        startActivity(intent);
    }

    @Override
    public void requestFailed(String failed) {
        super.requestFailed(failed);
        dismissProgressDialog();
        //提交失败
        Intent intent = new Intent(this, PsychologicalCounselingActivity5.class);
        intent.putExtra("status", false);
        startActivity(intent);
    }

    /**
     * Flips the background level: 0 becomes 1, and any other level becomes 0. The view must have a
     * background drawable, since it is used without a null check.
     */
    private void onTvClick(View view) {
        Drawable background = view.getBackground();
        Logger.e("tv_psychology_reason1:" + background.getLevel());
        if (background.getLevel() == 0) {
            background.setLevel(1);
        } else {
            background.setLevel(0);
        }
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }
}
