/*
 * Shows the user's study reward status and withdrawal history, and runs a cash withdrawal that
 * first needs WeChat authorization. initData asks the presenter for the award status and the
 * history, and the presenter answers through the success callbacks, which store the status,
 * restyle the claim button and refill the list. Tapping the claim button picks a dialog or a toast
 * from that status. A withdrawal is a round trip: loginWechat sets the withdraw flag in the Tools
 * singleton and sends an auth request. On return, onResume sees login type 1 with an openid,
 * clears both flags and calls withdrawCash, and its success or failure reloads the data.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.WithdrawCashAdapter;
import com.calrelio.score.bean.WechatBean;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.WithdrawCashBean;
import com.calrelio.score.mvp.WithdrawParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class LearnAwardActivity extends BaseImplActivity {
    private TextView tv_award_cash_obtain;
    private RecyclerView rv_award_record;
    private List<WithdrawCashBean> cashList = new ArrayList<>();
    private WithdrawCashAdapter withdrawCashAdapter;
    private IWXAPI msgApi;
    /**
     * Holds the last non-null status from getAwardDetailSuccess and stays null until the first
     * reply. confirmCouponDialog reads it without a null check, so that dialog must only open once
     * a status has arrived.
     */
    private CrActiveStatusBean crActiveStatusBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_award);
        // Created and registered here, before any tap can reach the sendReq call in loginWechat.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // initView must come first, because initListener attaches to the button that initView
        // looks up.
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        // Runs on first start and again on return from WeChat. Login type 1 with a non-empty
        // openid counts as a finished authorization; both flags are cleared before the request, so
        // a later resume does not withdraw a second time. Otherwise the page reloads, except while
        // the withdraw flag set by loginWechat is still true, which skips the reload on a return
        // without an openid.
        super.onResume();
        WechatBean wechatBean = Tools.getInstance().getWechatBean();
        Logger.e("Login--onResume:" + Tools.getInstance().getLoginType() + "|openid:" + wechatBean.getOpenid());
        if (Tools.getInstance().getLoginType() == 1 && !TextUtils.isEmpty(wechatBean.getOpenid())) {
            Tools.getInstance().setLoginType(0);
            Tools.getInstance().setWithdraw(false);
            withdrawCash();
        } else {
            if (!Tools.getInstance().isWithdraw()) {
                initData();
            }
        }
    }

    @Override
    protected void initData() {
        // Two separate requests share one progress dialog, and only getAwardDetailSuccess
        // dismisses it, not the list callback.
        showProgressDialog();
        mPresenter.getAwardDetail(Tools.getInstance().getUserToken());
        mPresenter.getWithDrawCashList(Tools.getInstance().getUserToken());
    }

    private void getOwnCoupon() {
        showProgressDialog();
        mPresenter.getCoupon(Tools.getInstance().getUserToken());
    }

    @Override
    public void getCouponSuccess(String message) {
        dismissProgressDialog();
        startToUserCoupon();
    }

    private void startToUserCoupon() {
        Intent intent = new Intent(LearnAwardActivity.this, ExchangeCourseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        tv_award_cash_obtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads crActiveStatusBean, which is set only when getAwardDetailSuccess gets a
                // non-null bean; until then a tap does nothing. The withdraw dialog needs
                // isfinish == 1, day >= 7 and iscash == 0. If iscash is not 0 a toast is shown,
                // and every other case opens the share-or-learn dialog.
                if (crActiveStatusBean == null) {
                    return;
                }
                if (crActiveStatusBean.getIsfinish() == 1 && crActiveStatusBean.getDay() >= 7) {
                    if (crActiveStatusBean.getIscash() == 0) {
                        //领取点击 isfinish=1 和 day>=7才能点
                        confirmWithdrawDialog();
                    } else {
                        showToast("已提现", Gravity.CENTER);
                    }
                } else {
                    confirmCashDialog();
                }
            }
        });
    }

    @Override
    public void getAwardDetailSuccess(CrActiveStatusBean crActiveStatusBean) {
        // A null status changes nothing, so the last known state and button look stay. iscash 0
        // shows the claim label with gradient text, 1 shows the claimed label in a flat colour,
        // and any other value leaves the button as it was.
        super.getAwardDetailSuccess(crActiveStatusBean);
        dismissProgressDialog();
        if (crActiveStatusBean != null) {
            this.crActiveStatusBean = crActiveStatusBean;
            if (crActiveStatusBean.getIscash() == 0) {
                tv_award_cash_obtain.setBackgroundResource(R.drawable.icon_award_obtain);
                tv_award_cash_obtain.setText("领取");
                // The gradient runs top to bottom over one text size in pixels, for example 0 to
                // 42 for 42-pixel text, and CLAMP repeats the end colours beyond that span.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0,
                        tv_award_cash_obtain.getPaint().getTextSize(),
                        Color.parseColor("#F69529"), Color.parseColor("#FF4222"),
                        Shader.TileMode.CLAMP);
                tv_award_cash_obtain.getPaint().setShader(linearGradient);
                // Setting a shader on the Paint does not trigger a redraw by itself, so the view
                // is invalidated.
                tv_award_cash_obtain.invalidate();
            } else if (crActiveStatusBean.getIscash() == 1) {
                tv_award_cash_obtain.setBackgroundResource(R.drawable.icon_award_use_coupon);
                tv_award_cash_obtain.setText("已领取");
                tv_award_cash_obtain.setTextColor(Color.parseColor("#F67629"));
            }
        }
    }

    @Override
    public void getWithDrawCashListSuccess(List<WithdrawCashBean> list) {
        super.getWithDrawCashListSuccess(list);
        // A null or empty reply keeps the old rows. Otherwise the list instance the adapter holds
        // is refilled in place, which is why notifying the adapter is enough.
        if (list != null && list.size() > 0) {
            cashList.clear();
            cashList.addAll(list);
            withdrawCashAdapter.notifyDataSetChanged();
        }
    }

    private void withdrawCash() {
        // Sends the openid stored by the WeChat login as the withdraw target; both result
        // callbacks close this progress dialog.
        showProgressDialog("提现进行中，请勿关闭.......");
        mPresenter.withdrawAward(Tools.getInstance().getUserToken(),
                new WithdrawParam(Tools.getInstance().getWechatBean().getOpenid()));
    }

    @Override
    public void withdrawAwardSuccess(String message) {
        super.withdrawAwardSuccess(message);
        dismissProgressDialog();
        showToast(message, Gravity.CENTER);
        initData();
    }

    @Override
    public void withdrawAwardFailed(String message) {
        super.withdrawAwardFailed(message);
        dismissProgressDialog();
        initData();
    }


    private void loginWechat() {
        // Setting the withdraw flag before leaving for WeChat stops onResume from reloading until
        // the authorization result arrives. WeChat returns the state string unchanged in its auth
        // response.
        Tools.getInstance().setWithdraw(true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        //发送微信想要授权
        msgApi.sendReq(req);
    }

    //计时 完成后回调
    private void resetVerifyCode() {
        // Stops the repeating runnable and restores the counter to 25, so a later post starts a
        // full run.
        timeHandler.removeCallbacks(runnable);
        count = 25;
    }

    private int count = 25;
    private Handler timeHandler = new Handler();
    /**
     * Once posted, it runs every second. While count is above 0 it decrements, reschedules itself
     * and calls withdrawCash, so from 25 it makes 25 withdraw calls before the run that sees 0
     * stops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                timeHandler.postDelayed(this, 1000);//每隔1s执行
                withdrawCash();
            }
        }
    };

    public void confirmWithdrawDialog() {

        // The dialog is not cancelable, so the only way out is the withdraw button, which closes
        // it and starts the WeChat authorization.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_award_cash);
        TextView tv_cash_withdraw = tipsSingleDialog.findViewById(R.id.tv_dialog_cash_withdraw);
        tv_cash_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                loginWechat();
            }
        });

        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    public void confirmCouponDialog() {

        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_share_coupon);
        TextView tv_share = tipsSingleDialog.findViewById(R.id.tv_dialog_share_title);
        TextView btn_share = tipsSingleDialog.findViewById(R.id.tv_dialog_coupon_share1);
        // The remaining share days are 7 minus the days already done, so day 3 shows 4.
        tv_share.setText("还需累计分享" + (7 - crActiveStatusBean.getDay()) + "天");
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LearnAwardActivity.this, LearnSignTimeActivity.class);
                startActivity(intent);
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    public void confirmCashDialog() {

        // Both buttons close the dialog. Go-share opens the sign-in screen, and go-learn returns
        // RESULT_OK to the caller and finishes this screen.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_obtain_coupon);
        TextView tv_go_share = tipsSingleDialog.findViewById(R.id.tv_dialog_go_share);
        TextView tv_go_learn = tipsSingleDialog.findViewById(R.id.tv_dialog_go_learn);
        tv_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LearnAwardActivity.this, LearnSignTimeActivity.class);
                startActivity(intent);
                tipsSingleDialog.dismiss();
            }
        });
        tv_go_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_learn_award;
    }

    @Override
    protected void initView() {
        tv_award_cash_obtain = findViewById(R.id.tv_award_cash_obtain);
        rv_award_record = findViewById(R.id.rv_award_record);
        // The adapter keeps a reference to cashList, which getWithDrawCashListSuccess refills.
        withdrawCashAdapter = new WithdrawCashAdapter(this, cashList);
        rv_award_record.setAdapter(withdrawCashAdapter);
    }
}
