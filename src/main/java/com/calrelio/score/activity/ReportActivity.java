/*
 * Collects a free-text report, showing a live character count and rejecting short text on submit.
 * onCreate sets the layout and then calls initView before initListener, since the listeners use
 * the views that initView looks up. A valid submit shows a confirmation toast, and requestSuccess
 * shows any reply text as a centered toast.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;

/**
 * 举报
 */
public class ReportActivity extends BaseImplActivity{

    private TextView tv_report_submit1;
    private EditText et_report_content;
    private TextView tv_report_count;//输入文字统计

    private int textType = 0;
    private String mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        initView();
        initListener();
    }


    @Override
    protected void initListener() {
        et_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count uses trimmed text, so leading and trailing spaces are not counted: "
                // hello  " shows "5/100". The 100 is only displayed here; nothing in this class
                // caps the input.
                tv_report_count.setText(et_report_content.getText().toString().trim().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_report_submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than 10 characters after trimming (whitespace-only input too) block submission.
                if(et_report_content.getText().toString().trim().length() < 10){
                    showToast("请填写不少于10字的举报说明");
                    return;
                }
                // Passing the length check only shows a toast; this handler sends no request.
                showToast("提交成功，请等待审核~",Gravity.CENTER);
            }
        });
    }

    @Override
    public void requestSuccess(String content) {
        super.requestSuccess(content);
        // The reply content is shown as it is, after the base handling has run.
        showToast(content,Gravity.CENTER);
    }

    @Override
    protected void initView() {
        tv_report_submit1 = findViewById(R.id.tv_report_submit1);
        et_report_content = findViewById(R.id.et_report_content);
        tv_report_count = findViewById(R.id.tv_report_count);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_report;
    }

}
