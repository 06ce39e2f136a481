/*
 * Shows the result screen after a counseling submission, switching between a success state and a
 * failure state based on a boolean "status" extra from the launching intent. initView looks up the
 * views and rewrites the icon and texts for the failure case. initListener wires the two buttons
 * using those views, so initView must run first. The finish button closes the whole counseling
 * flow through the application object, while the other button closes only this screen.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;

/**
 * 心理咨询提交成功/失败
 */
public class PsychologicalCounselingActivity5 extends BaseImplActivity {

    private TextView tv_psychology5_finish,tv_psychology5_last;
    private TextView tv_psychology_success1,tv_psychology_success2;
    private ImageView img_psychology_success;
    private boolean isSuccess;//是否提交成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_psychological_counseling5;
    }

    @Override
    protected void initView() {
        img_psychology_success = findViewById(R.id.img_psychology_success);
        tv_psychology_success1 = findViewById(R.id.tv_psychology_success1);
        tv_psychology_success2 = findViewById(R.id.tv_psychology_success2);
        tv_psychology5_last = findViewById(R.id.tv_psychology5_last);
        tv_psychology5_finish = findViewById(R.id.tv_psychology5_finish);

        // A missing "status" extra defaults to false, so the screen shows the failure state unless
        // success is passed explicitly.
        isSuccess = getIntent().getBooleanExtra("status",false);
        if(isSuccess){
            // On success the layout's own texts are kept and the back-one-step button is hidden,
            // which leaves finish as the only button.
            tv_psychology5_last.setVisibility(View.GONE);
        }else{
            img_psychology_success.setImageResource(R.drawable.icon_psychology_failed);
            tv_psychology_success1.setText("提交失败");
            tv_psychology_success2.setText("请重新提交资料填写");
            tv_psychology5_last.setText("上一步");
            tv_psychology5_finish.setText("返回");
        }
    }

    @Override
    protected void initListener() {
        tv_psychology5_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().exitPsyAllAct();
                finish();
            }
        });
        tv_psychology5_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only this screen returns to the previous step of the flow so the form
                // can be filled in again.
                finish();
            }
        });
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

}
