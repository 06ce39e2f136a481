package com.calrelio.score.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrelio.score.bean.WechatBean;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers to the app's requests (OpenSDK convention: package.wxapi.WXEntryActivity).
 * An accepted authorisation (LoginActivity, LearnAwardActivity) is stored in Tools for their
 * onResume; a successful share sets Tools' wechat_type. Finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.loge(TAG, "onResp type:" + resp.getType() + "|errCode:" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only what the response carries: the openid. The profile fields stay empty, and
                // the one-off auth code (resp.code) has no place in WechatBean.
                WechatBean wechatBean = new WechatBean();
                wechatBean.setOpenid(resp.openId);
                Tools.getInstance().setWechatBean(wechatBean);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Tools.getInstance().setWechat_type(1);
            }
        }
        finish();
    }
}
