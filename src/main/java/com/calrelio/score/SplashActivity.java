/*
 * Launch screen that decides where the app goes first. Unless it exits early as a duplicate
 * launch, onCreate fills the shared liveness action list and then either asks for privacy consent
 * or goes straight to SDK setup and a version check through the presenter. The presenter's
 * callbacks drive the rest of the flow. An update prompt may pause the flow or finish the
 * activity. Otherwise an ad is fetched and shown with a countdown, and the flow ends in
 * startFinalToAct, which opens login or main based on the stored user and finishes the splash. A
 * static helper decrypts one fixed file in the Downloads folder.
 */
package com.calrelio.score;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.blankj.utilcode.util.PermissionUtils;
import com.calrelio.score.activity.LoginActivity;
import com.calrelio.score.activity.MainActivity;
import com.calrelio.score.activity.PublicCourseActivity;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.mvp.AdBean;
import com.calrelio.score.mvp.AdvertiseBody;
import com.calrelio.score.mvp.NewVersionBean;
import com.calrelio.score.mvp.NewVersionParam;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TipsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
  启动页
 */
public class SplashActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback {
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView img_advertise;
    private TextView tv_jump;
    /**
     * Kept from the version check so the update dialog's cancel callback can read its status after
     * the request has returned.
     */
    private NewVersionBean newVersionBean;
    /**
     * Set only when the banner call returns an ad; the image click handler reads its link and
     * title from here.
     */
    private AdBean adBean;

    /**
     * Countdown counter in one-second ticks; the runnable below shows how the start value of 5
     * becomes about five seconds on screen.
     */
    private int count = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) { //判断当前activity是不是所在任务栈的根
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // A launcher MAIN intent that reaches a splash which is not the task root means
                // the app's task is already running, so finishing here returns the user to the
                // existing screens instead of restarting the startup flow.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_splash);

        img_advertise = findViewById(R.id.img_advertise);
        tv_jump = findViewById(R.id.tv_jump);
        // Ad image and skip button stay hidden until getBannersSuccess receives an ad, so the
        // no-ad path never shows them.
        img_advertise.setVisibility(View.GONE);
        tv_jump.setVisibility(View.GONE);
        // Listeners are attached before initData starts the flow that may later reveal and use
        // these views.
        initListener();
        addActionLive();
        initData();
    }

    private static final String ALGORITHM = "AES";
    private static final int KEY_SIZE = 128; // AES 密钥长度（128位、192位或256位）
    /**
     * Decrypts Downloads/log.txt into Downloads/logoutput.txt with one doFinal call, holding the
     * whole file in memory. Cipher.getInstance with only "AES" uses the provider's default mode
     * and padding, so the file must have been encrypted with the same defaults. A wrong key or bad
     * padding makes doFinal throw, and every exception propagates to the caller.
     */
    public static void decryptFile() throws Exception {
        byte[] key = "YOUR_AES_KEY_16B".getBytes();
        Logger.e("字节数量：" + key.length);

        // SecretKeySpec accepts a key of any length, but cipher.init throws InvalidKeyException
        // unless the key is 16, 24 or 32 bytes; the count logged above is that length.
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);


        String mFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String encryptedFilePath = mFilePath + "/log.txt";
        String decryptedFilePath = mFilePath + "/logoutput.txt";
        File encryptedFile = new File(encryptedFilePath);
        File decryptedFile = new File(decryptedFilePath);

        // try-with-resources closes both streams even when decryption throws. The output file is
        // opened, and so truncated, before decryption starts, so a failure can leave it empty.
        try (FileInputStream fis = new FileInputStream(encryptedFile); FileOutputStream fos = new FileOutputStream(decryptedFile)) {
            byte[] inputBytes = new byte[(int) encryptedFile.length()];
            fis.read(inputBytes);
            byte[] outputBytes = cipher.doFinal(inputBytes);
            fos.write(outputBytes);
        }

    }
    /**
     * Resets the app-wide liveness action list to exactly three actions in this order. Clearing
     * first keeps repeated splash launches from appending duplicates.
     */
    private void addActionLive() {
        BaseApplication.livenessList.clear();

        BaseApplication.livenessList.add(LivenessTypeEnum.Eye);
        BaseApplication.livenessList.add(LivenessTypeEnum.Mouth);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadRight);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    /**
     * Privacy consent gates everything else: without the stored flag only the consent dialog
     * appears, and SDK setup plus the version check then run from its agree button.
     */
    @Override
    protected void initData() {
        if (!Tools.getInstance().getFirstPrivacy(this)) {
            showProtectDialog();
        } else {
            /**
             * 初始化三方sdk
             */
            initSDKInstall();

            /**
             * 版本更新
             */
            installVersionUpdate();
        }
    }


    private void initSDKInstall() {
        BaseApplication.getInstance().initUmeng();
    }

    /**
     * The progress dialog shown here is dismissed in checkNewVersionSuccess. The request sends the
     * platform name and the fixed version string given here.
     */
    private void installVersionUpdate() {
        showProgressDialog();
        mPresenter.checkNewVersion(new NewVersionParam("android", "1.7.9"));
    }

    @Override
    protected void initListener() {
        // Tapping the ad opens it only when a link exists. The countdown is stopped first so the
        // splash does not route away behind the opened page.
        img_advertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adBean != null && !TextUtils.isEmpty(adBean.getLink())) {
                    cancelTimer();
                    Intent intent = new Intent(SplashActivity.this, PublicCourseActivity.class);
                    intent.putExtra("webUrl", adBean.getLink());
                    intent.putExtra("title", adBean.getTitle());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // Skip goes straight to routing, which also cancels the countdown.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFinalToAct();
            }
        });
    }


    /**
     * Created along with the activity, so it posts to the thread that built it, the main thread,
     * and the runnable can safely touch views.
     */
    private Handler timeHandler = new Handler();
    /**
     * Ticks once a second while count is above 0. With count 5 and an immediate first post, the
     * runs at 0s through 4s lower it 5→4→3→2→1→0, and the run at 5s sees 0 and routes, so the ad
     * shows for about five seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                startFinalToAct();
            } else {
                count--;
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    private void cancelTimer() {
        timeHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the ad countdown (back) must not start the next screen later.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * A non-empty link means an update is offered. Status 1 labels the cancel button as exit and
     * makes cancel close the app; any other status lets cancel continue to the ad. With no link
     * the flow goes straight to the ad request.
     */
    @Override
    public void checkNewVersionSuccess(NewVersionBean bean) {
        super.checkNewVersionSuccess(bean);
        dismissProgressDialog();
        if (bean != null && !TextUtils.isEmpty(bean.getLink())) {
            String cancel = "取消";
            if (bean.getStatus() == 1) {
                cancel = "退出";
            }
            newVersionBean = bean;
            bean.setAlertCancelStr(cancel);
            alertUpdateDialog();
        } else {
            startAct();
        }
    }

    private void alertUpdateDialog() {
        // The confirm callback passed here is empty, so only the cancel button moves this
        // activity's flow forward.
        confirmUpdateDialog(newVersionBean.getLink(), "检测到新版本，是否更新", "确定",
                newVersionBean.getAlertCancelStr(), new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {

                    }

                    @Override
                    public void onDialogCancel() {
                        if (newVersionBean.getStatus() == 1) {
                            finish();
                        } else {
                            startAct();
                        }
                    }
                });
    }

    /**
     * Next step after the version check: fetch the splash ad; its success or failure callback
     * continues the flow.
     */
    private void startAct() {
        mPresenter.getBanners();
    }

    @Override
    public void getBannersSuccess(AdvertiseBody body) {
        super.getBannersSuccess(body);
        // With an ad, the image and skip button are shown and the countdown starts; without one,
        // routing happens at once. body itself is dereferenced, so the presenter must deliver a
        // non-null body.
        if (body.getAd() != null) {
            adBean = body.getAd();

            img_advertise.setVisibility(View.VISIBLE);
            GlideUtils.normalLoad(this, adBean.getAd_pic(), 0, img_advertise);
            tv_jump.setVisibility(View.VISIBLE);
            // post, not postDelayed, runs the first tick right away; the runnable's comment traces
            // the timing.
            timeHandler.post(runnable);
        } else {
            startFinalToAct();
        }
    }

    @Override
    public void getBannersFailed(String msg) {
        super.getBannersFailed(msg);
        startFinalToAct();
    }

    private void startFinalToAct() {
        // Cancelled first so a pending tick cannot call this method a second time after a skip or
        // ad click.
        cancelTimer();

        UserBean userBean = Tools.getInstance().getUserBean(this);
        // No stored user, or a user with no id, is treated as not logged in.
        if (userBean == null || TextUtils.isEmpty(userBean.getUserid())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // A user id without a mobile number counts as incomplete: it logs out and re-runs this
            // routing on the updated stored user.
            if (TextUtils.isEmpty(userBean.getMobile())) {
                Tools.getInstance().logout(this);
                startFinalToAct();
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // The splash finishes after starting the next screen, so pressing back from login or main
        // does not return here.
        finish();
    }

    /**
     * Shown only while the privacy flag is unset. It is non-cancelable, so back or an outside tap
     * cannot bypass the choice.
     */
    private void showProtectDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_protected);
        TextView tvContent = tipsSingleDialog.findViewById(R.id.tv_aggrement_content);
        initAgreementContent(tvContent);
        TextView tvAgree = tipsSingleDialog.findViewById(R.id.tv_agree);
        TextView tvNoAgree = tipsSingleDialog.findViewById(R.id.tv_no_agree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the flow starts, so the next launch skips this dialog
                // and goes straight to the version check.
                Tools.getInstance().setFirstPrivacy(SplashActivity.this, true);
                /**
                 * 初始化三方sdk
                 */
                initSDKInstall();

                /**
                 * 版本更新
                 */
                installVersionUpdate();
                tipsSingleDialog.dismiss();
            }
        });
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the splash without initialising SDKs or calling the server.
                tipsSingleDialog.dismiss();
                finish();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Builds the consent text with one tappable link over the policy title.
     */
    private void initAgreementContent(TextView tvContent) {
        SpannableStringBuilder contentStr = new SpannableStringBuilder();
        String contentText = "感谢您信任并使用快提分的产品和服务。我们依据最新的法律法规、监管政策要求，制定了独立的《隐私政策》。请您仔细阅读并充分理解相关条款。   你点击“同意”，即表示您已同意上述协议条款，快提分将尽全力保障您的权益并继续为您提供优质的产品和服务。";
        contentStr.append(contentText);

        ClickableSpan spanText = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreeemntAct(SplashActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link colour with no underline, applied whenever the span is drawn.
                ds.setColor(Color.parseColor("#94E0D1"));
                ds.setUnderlineText(false);
            }
        };
        // Indices 43 to 49, end exclusive and counted from 0, cover the six characters of 《隐私政策》
        // in contentText. Editing any text before that title moves it, and the span must then be
        // shifted.
        contentStr.setSpan(spanText, 43, 49, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // link would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(contentStr);
    }


    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }
}
