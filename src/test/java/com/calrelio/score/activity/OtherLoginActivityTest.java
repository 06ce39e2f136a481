/*
 * Drives OtherLoginActivity under Robolectric against BackendServer's in-memory users, both for
 * phone-and-code sign-in and for binding a phone to an account that has none. open builds the
 * screen and ticks its checkbox. requestCode types the phone, taps for a code, passes the slider
 * and reads back the code BackendServer recorded. submit types a code and taps the submit card.
 * The tests then check the resend countdown, the form's messages and which screen is started once
 * the activity finishes.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.CheckBox;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: phone sign-in, and binding a phone after a WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginActivityTest extends AccountTestBase {

    /**
     * The intent may be null for plain sign-in; every screen opened here has checkbox_login_other
     * ticked before any tap.
     */
    private static OtherLoginActivity open(Intent intent) {
        OtherLoginActivity activity = Robolectric.buildActivity(OtherLoginActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkbox_login_other)).setChecked(true);
        return activity;
    }

    /** Asks for a code and passes the slider; the stand-in's "SMS gateway" then holds the code it sent. */
    private static String requestCode(OtherLoginActivity activity, String phone) {
        type(activity, R.id.edit_login_phone, phone);
        tap(activity, R.id.tv_get_verifycode);
        slideToEnd();
        return BackendServer.lastCode(phone);
    }

    private static void submit(OtherLoginActivity activity, String code) {
        type(activity, R.id.edit_login_input_code, code);
        // On this screen tapping cardView_wechat submits phone and code, as the tests show by the
        // screen finishing afterwards.
        tap(activity, R.id.cardView_wechat);
    }

    @Test
    public void phoneAndCodeSignInOpensMain() {
        OtherLoginActivity activity = open(null);
        String code = requestCode(activity, "13800000001");
        assertNotNull(code);
        // Right after a code is sent, the button shows the countdown and is disabled.
        assertEquals("59秒重新发送", text(activity, R.id.tv_get_verifycode));
        assertFalse(activity.findViewById(R.id.tv_get_verifycode).isEnabled());
        submit(activity, code);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("13800000001", Tools.getInstance().getUserBean(activity).getMobile());
    }

    @Test
    public void formChecksCountdownEndAndWrongCode() {
        OtherLoginActivity activity = open(null);
        tap(activity, R.id.cardView_wechat);
        // The messages are checked in the form's order: an empty phone, then a seven-digit phone
        // refused before any code is asked, then a valid phone with no code.
        toast("请输入手机号");
        type(activity, R.id.edit_login_phone, "1380000");
        tap(activity, R.id.tv_get_verifycode);
        toast("请输入正确的手机号");
        type(activity, R.id.edit_login_phone, "13800000001");
        tap(activity, R.id.cardView_wechat);
        toast("请输入验证码");

        String code = requestCode(activity, "13800000001");
        // 62 seconds of idle time outlasts the countdown, so the button is back to its first label
        // and enabled.
        idle(62_000);
        assertEquals("获取验证码", text(activity, R.id.tv_get_verifycode));
        assertTrue(activity.findViewById(R.id.tv_get_verifycode).isEnabled());

        // Picks a code that surely differs from the one sent: 000001 if the sent code is 000000,
        // else 000000.
        submit(activity, code.equals("000000") ? "000001" : "000000");
        toast("验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindModeRefusesAPhoneOfAnotherAccountThenBindsAndOpensTheProfile() {
        JsonObject user = new JsonObject();
        user.addProperty("userid", "3");
        user.addProperty("mobile", "");
        user.addProperty("membertoken", "wx-token-3");
        // user is the same object held in BackendServer's state, so later reads of its mobile see
        // what the server stored.
        BackendServer.state().getAsJsonArray("users").add(user);
        signIn("3", "", "wx-token-3");
        OtherLoginActivity activity = open(new Intent(BaseApplication.getInstance(), OtherLoginActivity.class).putExtra("isBind", true));
        assertEquals("绑定手机号", text(activity, R.id.textView33));

        // 13800000002 is already the mobile of seeded user 2, so binding it is refused and user 3
        // keeps an empty mobile.
        submit(activity, requestCode(activity, "13800000002"));
        toast("该手机号已绑定其他账号");
        assertEquals("", user.get("mobile").getAsString());

        // The countdown from the refused attempt must run out before another code can be
        // requested.
        idle(62_000);
        submit(activity, requestCode(activity, "13800000009"));
        waitFor(activity::isFinishing);
        assertEquals(PersonInfoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("13800000009", user.get("mobile").getAsString());
        assertEquals("13800000009", Tools.getInstance().getUserBean(activity).getMobile());
    }
}
