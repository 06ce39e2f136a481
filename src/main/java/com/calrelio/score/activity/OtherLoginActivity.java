/*
 * Logs in with a phone number and SMS code, or binds a phone to the current account when started
 * with isBind true. Requesting a code first checks the number, then opens a slider dialog; once
 * the slider reports a pass, the screen fetches a nonce, signs nonce plus a seconds timestamp with
 * MD5, and submits it with the phone. Success starts a 60-second countdown on the code button,
 * driven by timeHandler and runnable, which share count. The submit button checks agreement, phone
 * and code, then calls loginAndBindPhone or phoneLogin, whose success callbacks store the result
 * and move to the next screen.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.RegexUtils;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.listener.OnViewVerifyListener;
import com.calrelio.score.mvp.PhoneLoginParam;
import com.calrelio.score.mvp.VerifyStringBean;
import com.calrelio.score.mvp.VerifyStringParam;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.SliderView;
import com.calrelio.score.view.TipsDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手机登录
 */
public class OtherLoginActivity extends BaseImplActivity {

    private EditText edit_login_phone, edit_login_input_code;
    private TextView tv_get_verifycode, tv_other_go_wechat, tv_check_other_content,textView33,other_bind_mobile;
    private CardView cardView_wechat;
    private CheckBox checkbox_login_other;
    /**
     * Replaced by a new dialog on every slideDialog call; the verify callbacks read it, so they
     * expect slideDialog to have run first.
     */
    private TipsDialog tipsSingleDialog;
    /**
     * Read from the intent extra, false when absent.
     */
    private boolean isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_login);
        // initData must run before initView, since initView reads isBind to retitle the screen.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void initData() {
        isBind = getIntent().getBooleanExtra("isBind", false);
    }

    @Override
    protected void initListener() {
        tv_get_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, then checked for emptiness and a simple mobile format;
                // passing only opens the slider, and no request is sent until the slider is
                // passed.
                String phoneNo = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phoneNo)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                slideDialog();
            }
        });

        cardView_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order agreement, phone, code; the first failure shows its toast
                // and stops.
                if (!checkbox_login_other.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                String phoneNo = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phoneNo)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                String code = edit_login_input_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                // isBind picks the endpoint; both send the stored user token and the same
                // PhoneLoginParam.
                if (isBind) {
                    mPresenter.loginAndBindPhone(Tools.getInstance().getUserToken(), new PhoneLoginParam(phoneNo, code));
                } else {
                    mPresenter.phoneLogin(Tools.getInstance().getUserToken(), new PhoneLoginParam(phoneNo, code));
                }
            }
        });
        tv_other_go_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen so Back from LoginActivity does not return here.
                Intent intent = new Intent(OtherLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void slideDialog() {
        tipsSingleDialog = TipsDialog.createTipsDialog(OtherLoginActivity.this, R.layout.inflate_slide_dialog);
        ImageView img_slide_close = tipsSingleDialog.findViewById(R.id.img_slide_close);
        SliderView selfSlideView = tipsSingleDialog.findViewById(R.id.selfSlideView);
        selfSlideView.setOnViewVerifyListener(new OnViewVerifyListener() {
            @Override
            public void viewVerify() {
                Logger.e("viewVerify");
                showProgressDialog();
                mPresenter.getVerifyString();
            }
        });
        img_slide_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        // Not cancelable, so only the close icon or the verify callbacks dismiss it.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    public void getVerifyStringSuccess(VerifyStringBean verifyStringBean) {
        super.getVerifyStringSuccess(verifyStringBean);
        String phone = edit_login_phone.getText().toString().trim();
        // Seconds since the epoch, cut to int; the signed string is the nonce followed by these
        // digits, e.g. nonce "ab" and time 1000 give md5("ab1000").
        int time = (int) (System.currentTimeMillis() / 1000);
        String str = verifyStringBean.getNonce() + time;
        // The phone is read again at this point, so the number in the field now is what gets
        // submitted; the nonce is sent both raw and inside the hash.
        mPresenter.submitVerifyString(new VerifyStringParam(phone, verifyStringBean.getNonce(), time, md5(str)));
    }

    @Override
    public void getVerifyStringFailed(String msg) {
        super.getVerifyStringFailed(msg);
        dismissProgressDialog();
        // Dismissing only a showing dialog avoids acting on one already closed with the close
        // icon.
        if (tipsSingleDialog.isShowing()) {
            tipsSingleDialog.dismiss();
        }
        showToast("鉴权：" + msg);
    }

    @Override
    public void submitVerifyStringSuccess() {
        super.submitVerifyStringSuccess();
        if (tipsSingleDialog.isShowing()) {
            tipsSingleDialog.dismiss();
        }
        dismissProgressDialog();
        // block new requests until the countdown resets
        tv_get_verifycode.setEnabled(false);
        // The first tick runs at once, dropping count from 60 to 59 and showing "59秒重新发送".
        timeHandler.post(runnable);
    }

    @Override
    public void submitVerifyStringFailed(String msg) {
        super.submitVerifyStringFailed(msg);
        dismissProgressDialog();
        if (tipsSingleDialog.isShowing()) {
            tipsSingleDialog.dismiss();
        }
        showToast("验证码：" + msg);
    }

    /**
     * Seconds left in the countdown; runnable decrements it and resetVerifyCode restores it to 60.
     */
    private int count = 60;

    /**
     * Returns the MD5 digest as lowercase hex, 32 characters for the 16-byte hash; getBytes uses
     * the platform default charset, and a missing algorithm is rethrown unchecked.
     */
    private String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Negative bytes print as their unsigned value, e.g. -1 becomes "ff", so each byte
            // always gives two digits.
            hex.append(String.format("%02x", aHash));
        }
        return hex.toString();
    }

    @Override
    public void phoneLoginSuccess(UserBean userBean) {
        dismissProgressDialog();
        // A null user only closes the progress dialog and keeps this screen open.
        if (userBean != null) {
            Tools.getInstance().loginSuccess(OtherLoginActivity.this, userBean);
            Intent intent = new Intent(OtherLoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void loginAndBindPhoneSuccess(String s) {
        super.loginAndBindPhoneSuccess(s);
        dismissProgressDialog();
        // Stores the number still in the field at success time as the user's phone.
        Tools.getInstance().updateUserPhoneToSp(this, edit_login_phone.getText().toString().trim());
        startActivity(new Intent(OtherLoginActivity.this, PersonInfoActivity.class));
        finish();
    }

    private Handler timeHandler = new Handler();
    /**
     * Each run either resets at zero or decrements, shows the seconds and reposts itself after
     * 1000 ms; from 60 it shows 59 down to 0, then resets on the next tick, about 60 seconds in
     * all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                tv_get_verifycode.setText(count + "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void getVerifyCodeSuccess(String s) {
        super.getVerifyCodeSuccess(s);
        dismissProgressDialog();
        tv_get_verifycode.setEnabled(false);
        // Starts the same countdown as submitVerifyStringSuccess.
        timeHandler.post(runnable);
    }

    private void resetVerifyCode() {
        // Drops any pending tick so the countdown stops before the label and button are restored.
        timeHandler.removeCallbacks(runnable);
        tv_get_verifycode.setText("获取验证码");
        tv_get_verifycode.setEnabled(true);
        count = 60;
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so runnable does not touch the views after this activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initAgreementContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span offsets below are character indexes into this text: 12 to 18 covers the first
        // bracketed title and 19 to 25 the second, brackets included, so editing the text means
        // updating them.
        ssb.append("登录即代表您已阅读并同意《用户协议》与《隐私协议》");
        // On click the highlight is made transparent, and argument 0 or 1 to startToAgreeemntAct
        // selects the document; updateDrawState sets the link color and removes the underline.
        ClickableSpan clickUserSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreeemntAct(OtherLoginActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F5ECC8"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickPerSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreeemntAct(OtherLoginActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F5ECC8"));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(clickUserSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    // 设置部分文字点击事件
        ssb.setSpan(clickPerSpan, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv_check_other_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_other_content.setText(ssb);
    }

    @Override
    protected void initView() {
        edit_login_phone = findViewById(R.id.edit_login_phone);
        edit_login_input_code = findViewById(R.id.edit_login_input_code);
        tv_get_verifycode = findViewById(R.id.tv_get_verifycode);
        cardView_wechat = findViewById(R.id.cardView_wechat);
        tv_other_go_wechat = findViewById(R.id.tv_other_go_wechat);
        checkbox_login_other = findViewById(R.id.checkbox_login_other);
        tv_check_other_content = findViewById(R.id.tv_check_other_content);
        textView33 = findViewById(R.id.textView33);
        other_bind_mobile = findViewById(R.id.other_bind_mobile);
        // In bind mode both titles are changed; the buttons and their checks stay the same.
        if(isBind){
            textView33.setText("绑定手机号");
            other_bind_mobile.setText("绑定手机号");
        }
        initAgreementContent();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_other_login;
    }
}
