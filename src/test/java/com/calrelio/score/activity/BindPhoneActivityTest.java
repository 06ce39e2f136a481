/*
 * Drives the bind-phone screen through its two steps against the local backend. The first
 * submission must carry the phone the signed-in user already has. After that, the same screen
 * switches its hint and button text to take the new phone. The second submission then rewrites the
 * user's mobile on the server and finishes the screen. The second test checks that a wrong phone
 * at step one leaves the server's mobile and the button text unchanged.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.calrelio.score.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: change the bound phone (the current phone first, then the new one). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest extends AccountTestBase {

    /**
     * Types the phone and taps get-code, then reads the code BackendServer last issued for that
     * phone. It types that code and taps the bind button, so the code is only read after the
     * get-code tap.
     */
    private static void submit(BindPhoneActivity activity, String phone) {
        type(activity, R.id.edit_bind_phone, phone);
        tap(activity, R.id.tv_get_code);
        slideToEnd();
        type(activity, R.id.edit_bind_verifyCode, BackendServer.lastCode(phone));
        tap(activity, R.id.tv_bind_phone);
    }

    @Test
    public void currentPhoneThenNewPhoneChangesTheBinding() {
        signIn("1", "13800000001", "seed-token");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        submit(activity, "13800000001");
        toast("验证成功，请输入新手机号");
        assertEquals("请输入新手机号", ((EditText) activity.findViewById(R.id.edit_bind_phone)).getHint().toString());
        assertEquals("更换", text(activity, R.id.tv_bind_phone));

        submit(activity, "13800000009");
        toast("换绑成功");
        assertTrue(activity.isFinishing());
        assertEquals("13800000009", BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void theFirstStepOnlyVerifiesTheBoundPhone() {
        signIn("1", "13800000001", "seed-token");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        submit(activity, "13800000009");
        toast("请输入当前绑定的手机号");
        assertEquals("13800000001", BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals("绑定", text(activity, R.id.tv_bind_phone));
    }
}
