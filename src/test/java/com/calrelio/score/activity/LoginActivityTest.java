/*
 * Tests WeChat sign-in end to end. A tap on the login card, with the agreement ticked, sends an
 * SDK auth request. The test pauses the login screen, answers through WXEntryActivity and resumes
 * login, which then signs in with BackendServer. A new openid is sent on to bind a phone. An
 * openid whose user has a phone goes to the main screen. An unticked agreement or a denied auth
 * stores no token.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.CheckBox;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2: WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestBase {

    /** Taps the login card, leaves for WeChat, which answers to WXEntryActivity, and comes back. */
    private static LoginActivity viaWeChat(ActivityController<LoginActivity> login, int errCode, String openId) {
        LoginActivity activity = login.get();
        ((CheckBox) activity.findViewById(R.id.checkbox_login_wechat)).setChecked(true);
        tap(activity, R.id.cardView1);
        Intent toWeChat = nextStarted(activity);   // the SDK's request (no WeChat app is installed here)
        // The request is addressed to the WeChat package with the userinfo scope.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // Pausing and stopping login mirrors WeChat coming to the front.
        login.pause().stop();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.openId = openId;
        resp.code = "auth-code";
        entry.onResp(resp);
        // The entry activity only relays the answer and closes.
        assertTrue(entry.isFinishing());
        // Login acts on the relayed answer as it comes back.
        login.restart().resume();
        return activity;
    }

    /** The member token the stand-in gave the user with this openid. */
    private static String tokenOf(String openid) {
        for (JsonElement u : BackendServer.state().getAsJsonArray("users")) {
            // Returns the first user whose openid matches, or null when none does.
            if (openid.equals(u.getAsJsonObject().get("openid").getAsString())) return u.getAsJsonObject().get("membertoken").getAsString();
        }
        return null;
    }

    @Test
    public void newWeChatUserIsSignedInAndSentToBindAPhone() {
        LoginActivity activity = viaWeChat(Robolectric.buildActivity(LoginActivity.class).setup(), BaseResp.ErrCode.ERR_OK, "wx-new");
        // Sign-in finishes once the server has answered.
        waitFor(activity::isFinishing);
        Intent next = nextStarted(activity);
        assertEquals(OtherLoginActivity.class.getName(), next.getComponent().getClassName());
        // A new user has no phone, so the bind screen is opened in bind mode.
        assertTrue(next.getBooleanExtra("isBind", false));
        assertEquals(tokenOf("wx-new"), Tools.getInstance().getUserToken());
        assertEquals("", Tools.getInstance().getUserBean(activity).getMobile());
    }

    @Test
    public void untickedAgreementAndDeniedAuthSendNothingAndAUserWithAPhoneGoesToMain() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        tap(activity, R.id.cardView1);
        // The unticked tap starts nothing, so the next started intent viaWeChat reads is the
        // WeChat request.
        toast("请勾选同意隐私政策和用户协议");

        viaWeChat(login, BaseResp.ErrCode.ERR_AUTH_DENIED, "wx-openid-1");
        idle(500);
        assertFalse(activity.isFinishing());
        // A denied auth leaves login open and stores no token.
        assertEquals("", Tools.getInstance().getUserToken());

        // wx-openid-1 belongs to the seed user, who has a phone.
        viaWeChat(login, BaseResp.ErrCode.ERR_OK, "wx-openid-1");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("13800000001", Tools.getInstance().getUserBean(activity).getMobile());
        assertEquals(tokenOf("wx-openid-1"), Tools.getInstance().getUserToken());
    }
}
