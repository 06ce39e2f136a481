/*
 * Runs a two-stage phone rebinding flow: the user first confirms the current number with a
 * verification code, then enters and confirms a new one. The stage lives in the phone field's tag
 * (1, then 2) and goes with every bind request. Asking for a code opens a slider check; once it is
 * solved, the presenter fetches a nonce, the activity sends it back with a timestamp and its MD5
 * signature, and success starts a resend countdown driven by a Handler.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RegexUtils;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.listener.OnViewVerifyListener;
import com.calrelio.score.mvp.BindPhoneParam;
import com.calrelio.score.mvp.VerifyStringBean;
import com.calrelio.score.mvp.VerifyStringParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.SliderView;
import com.calrelio.score.view.TipsDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BindPhoneActivity extends BaseImplActivity {
    private EditText edit_bind_phone;
    private EditText edit_bind_verifyCode;
    private TextView tv_get_code;
    private TextView tv_bind_phone;
    /**
     * Seconds left before a code can be requested again; it is reset to 60 whenever the countdown
     * stops.
     */
    private int count = 60;
    private Handler timeHandler = new Handler();
    private TipsDialog tipsSingleDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initListener();
    }

    @Override
    public void getVerifyCodeSuccess(String msg) {
        super.getVerifyCodeSuccess(msg);
        dismissProgressDialog();
        // Starts the countdown at once; the first tick shows 59.
        timeHandler.post(runnable);
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        // Tag 1 means the current number has just been verified; tag 2 means the new number has
        // been bound.
        int status = (int) edit_bind_phone.getTag();
        if (status == 1){
            showToast("验证成功，请输入新手机号",Gravity.CENTER);
            // Moving to stage 2 clears both fields and stops any countdown, so a fresh code can be
            // requested for the new number.
            edit_bind_phone.setTag(2);
            edit_bind_phone.setHint("请输入新手机号");
            edit_bind_phone.setText("");
            edit_bind_verifyCode.setText("");
            tv_bind_phone.setText("更换");
            resetVerifyCode();
        }else if (status == 2){
            showToast(msg,Gravity.CENTER);
            finish();
        }
    }

    private void resetVerifyCode() {
        // Removing pending callbacks stops the countdown before the button is enabled again.
        timeHandler.removeCallbacks(runnable);
        tv_get_code.setText("获取验证码");
        tv_get_code.setEnabled(true);
        count = 60;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, each tick first decrements and then reschedules, so the label runs
            // from 59 down to 0 and the next tick resets it, about 60 seconds in all.
            if (count == 0){
                resetVerifyCode();
            }else {
                count--;
                tv_get_code.setEnabled(false);
                tv_get_code.setText(count + "秒重新发送");
                timeHandler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops it from running against a destroyed activity.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    showToast("请输入手机号",Gravity.CENTER);
                    return;
                }
                boolean isMobile = RegexUtils.isMobileSimple(phone);
                if (!isMobile){
                    showToast("请输入正确的手机号",Gravity.CENTER);
                    return;
                }
                // The slider check comes between phone validation and the code request; the code
                // itself is requested only after the nonce exchange succeeds.
                slideDialog();
            }
        });
        tv_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    showToast("请输入手机号",Gravity.CENTER);
                    return;
                }
                boolean isMobile = RegexUtils.isMobileSimple(phone);
                if (!isMobile){
                    showToast("请输入正确的手机号",Gravity.CENTER);
                    return;
                }
                String verifyCode = edit_bind_verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)){
                    showToast("请输入验证码",Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                // The current stage goes to the server as a string, "1" or "2".
                int status = (int) edit_bind_phone.getTag();
                mPresenter.changeBindPhone(Tools.getInstance().getUserToken(),new BindPhoneParam(phone,verifyCode,String.valueOf(status)));
            }
        });
    }

    private void slideDialog(){
        tipsSingleDialog = TipsDialog.createTipsDialog(BindPhoneActivity.this,
                R.layout.inflate_slide_dialog);
        ImageView img_slide_close = tipsSingleDialog.findViewById(R.id.img_slide_close);
        SliderView selfSlideView = tipsSingleDialog.findViewById(R.id.selfSlideView);
        selfSlideView.setOnViewVerifyListener(new OnViewVerifyListener() {
            @Override
            public void viewVerify() {
                Logger.e("viewVerify");
                showProgressDialog();
                // The progress dialog stays open through the nonce request and the submit that
                // follows, until a submit or failure callback dismisses it.
                mPresenter.getVerifyString();
            }
        });
        img_slide_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    public void getVerifyStringSuccess(VerifyStringBean verifyStringBean) {
        super.getVerifyStringSuccess(verifyStringBean);
        String phoneStr = edit_bind_phone.getText().toString().trim();
        // The time is in whole seconds, and the signature input is the nonce followed by it, e.g.
        // nonce "x7" at 100 gives "x7100".
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        String sign = verifyStringBean.getNonce() + nowTime;
        mPresenter.submitVerifyString(new VerifyStringParam(phoneStr
                ,verifyStringBean.getNonce(),nowTime,md5(sign)));
    }

    @Override
    public void getVerifyStringFailed(String msg) {
        super.getVerifyStringFailed(msg);
        dismissProgressDialog();
        if (tipsSingleDialog.isShowing()){
            tipsSingleDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void submitVerifyStringSuccess() {
        super.submitVerifyStringSuccess();
        if (tipsSingleDialog.isShowing()){
            tipsSingleDialog.dismiss();
        }
        dismissProgressDialog();
        // The countdown starts here after the signed nonce is accepted.
        timeHandler.post(runnable);
    }

    @Override
    public void submitVerifyStringFailed(String msg) {
        super.submitVerifyStringFailed(msg);
        dismissProgressDialog();
        if (tipsSingleDialog.isShowing()){
            tipsSingleDialog.dismiss();
        }
        showToast(msg);
    }

    /**
     * Builds a 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset; a missing MD5 provider is rethrown unchecked.
     */
    private String md5(String str){
        String finalStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");  //获取到MD5算法对象
            md.update(str.getBytes());
            byte[] digest = md.digest();    //获取到最终的摘要数据
            StringBuilder builder = new StringBuilder();
            // With %02x a negative byte is formatted as unsigned, e.g. -1 gives "ff", so every
            // byte yields exactly two characters.
            for (byte b: digest)
                builder.append(String.format("%02x", b));   //将每个字节转化为2位的小写16进制形式
            finalStr = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return finalStr;
    }

    @Override
    protected void initView() {
        edit_bind_phone = findViewById(R.id.edit_bind_phone);
        edit_bind_verifyCode = findViewById(R.id.edit_bind_verifyCode);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_bind_phone = findViewById(R.id.tv_bind_phone);
        // Every request starts in stage 1; requestSuccess moves it to 2.
        edit_bind_phone.setTag(1);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }
}
