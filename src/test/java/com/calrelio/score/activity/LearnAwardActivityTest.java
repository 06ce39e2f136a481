/*
 * Tests the learning award screen against BackendServer. The screen loads an award detail and a
 * cash list. With seven signed days, tapping the obtain button opens a dialog whose withdraw
 * choice sets Tools' withdraw flag. The WeChat auth answer, delivered through the entry activity,
 * takes effect when the screen resumes. The server then pays once: it sets iscash, adds a cash
 * record carrying the openid, and refuses any later payout. Under seven days, the dialog's
 * go-learn choice finishes with RESULT_OK.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.RewardsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: learning award: award state, withdrawal after WeChat auth, cash list, go learn. */
@RunWith(RobolectricTestRunner.class)
public class LearnAwardActivityTest {

    @Before
    public void setUp() {
        startSeeded();
    }

    /** As MainPageFragment starts it (for result 293, no extras), once the award detail is shown. */
    private ActivityController<LearnAwardActivity> open() {
        ActivityController<LearnAwardActivity> controller = Robolectric.buildActivity(LearnAwardActivity.class,
                new Intent(app(), LearnAwardActivity.class)).setup();
        TextView obtain = controller.get().findViewById(R.id.tv_award_cash_obtain);
        RecyclerView cash = controller.get().findViewById(R.id.rv_award_record);
        // Ready once the obtain text has a paint shader or already shows the claimed label, and
        // the cash list has rows; a tap before that does nothing, as the third test checks.
        waitFor(() -> (obtain.getPaint().getShader() != null || "已领取".contentEquals(obtain.getText()))
                && cash.getAdapter().getItemCount() > 0);
        return controller;
    }

    private void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting that the dialog is showing keeps the click from landing on a dismissed dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /**
     * Builds the auth answer WeChat would send and hands it to the entry activity; its openid
     * becomes the payee on the server.
     */
    private static SendAuth.Resp auth(String openId, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.openId = openId;
        resp.code = "auth-code";
        resp.errCode = errCode;
        deliverToWXEntry(resp);
        return resp;
    }

    @Test
    public void withdrawsAfterWeChatAuthAndListsTheCash() {
        // Adds days 3 to 7 to the seed's signs, which makes withdrawing available.
        addSigns("1", 3, 4, 5, 6, 7);
        ActivityController<LearnAwardActivity> controller = open();
        LearnAwardActivity screen = controller.get();
        TextView obtain = screen.findViewById(R.id.tv_award_cash_obtain);
        RecyclerView cash = screen.findViewById(R.id.rv_award_record);
        assertEquals("领取", obtain.getText().toString());
        // The seed holds two cash records.
        assertEquals(2, cash.getAdapter().getItemCount());

        obtain.performClick();
        clickInLatestDialog(R.id.tv_dialog_cash_withdraw);
        // The flag is set before the user leaves for WeChat.
        assertTrue(Tools.getInstance().isWithdraw());
        // WeChat authorises; the screen comes back to the front
        auth("wx-openid-1", BaseResp.ErrCode.ERR_OK);
        // The screen acts on the auth answer only when it comes back to the front.
        controller.pause().resume();
        // A payout reloads both views: the claimed label and a third cash record.
        waitFor(() -> "已领取".contentEquals(obtain.getText()) && cash.getAdapter().getItemCount() == 3);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user("1").get("iscash").getAsInt());
        // The new record sits at index 0 and carries the auth's openid.
        JsonObject paid = BackendServer.state().getAsJsonArray("cash").get(0).getAsJsonObject();
        assertEquals("wx-openid-1", paid.get("openid").getAsString());
        layout(cash);
        assertEquals("小明", ((TextView) cash.getChildAt(0).findViewById(R.id.tv_withdraw_name)).getText().toString());

        obtain.performClick();
        // Once paid, a further tap only toasts and opens no dialog.
        assertEquals("已提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrFailedWithdrawalsPayNothing() {
        addSigns("1", 3, 4, 5, 6, 7);
        ActivityController<LearnAwardActivity> controller = open();
        TextView obtain = controller.get().findViewById(R.id.tv_award_cash_obtain);
        obtain.performClick();
        clickInLatestDialog(R.id.tv_dialog_cash_withdraw);
        // the user cancels in WeChat: nothing is stored, nothing is withdrawn
        auth("wx-openid-1", BaseResp.ErrCode.ERR_USER_CANCEL);
        // Resuming after a cancel stores nothing, so iscash stays 0 and the list keeps its 2
        // records.
        controller.pause().resume();
        settle();
        assertEquals(0, user("1").get("iscash").getAsInt());
        assertEquals(2, BackendServer.state().getAsJsonArray("cash").size());

        // paid out elsewhere meanwhile: the stand-in refuses, the screen only reloads
        user("1").addProperty("iscash", 1);
        obtain.performClick();
        clickInLatestDialog(R.id.tv_dialog_cash_withdraw);
        auth("wx-openid-1", BaseResp.ErrCode.ERR_OK);
        controller.pause().resume();
        waitFor(() -> "已领取".contentEquals(obtain.getText()));
        assertEquals("已领取", obtain.getText().toString());
        // A refused payout shows no success toast and adds no record.
        assertNotEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.state().getAsJsonArray("cash").size());
    }

    @Test
    public void aTapBeforeTheAwardDetailCameDoesNothing() {
        user("1").addProperty("membertoken", "renewed");   // the session has expired: the detail fails
        LearnAwardActivity screen = Robolectric.buildActivity(LearnAwardActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_award_cash_obtain).performClick();
        // No dialog is showing, because the detail the tap depends on never arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void underSevenDaysGoLearnReturnsOk() {
        // Without added signs the seed's days are under seven, so the dialog offers to go learn.
        LearnAwardActivity screen = open().get();
        screen.findViewById(R.id.tv_award_cash_obtain).performClick();
        clickInLatestDialog(R.id.tv_dialog_go_learn);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
