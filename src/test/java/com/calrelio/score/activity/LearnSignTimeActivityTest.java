/*
 * Tests the daily sign-in screen against BackendServer. The screen loads the signed days into a
 * grid. It fills the share card with the user's name and a QR code, drawing and uploading one only
 * when none is stored. Signing today adds a dated sign on the server. A WeChat share answer makes
 * the screen reload on resume. At seven days the screen forwards to the award screen and finishes,
 * unless the isvoucher extra is 1.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.RewardsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonPrimitive;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.time.LocalDate;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 19: daily sign-in: signed days, sign today, share card with the generated QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pixels: the QR code is read back
public class LearnSignTimeActivityTest {

    @Before
    public void setUp() {
        startSeeded();
    }

    private ActivityController<LearnSignTimeActivity> open(int isvoucher) {
        // CoursePlayActivity's sign dialog passes the award state's isvoucher
        Intent intent = new Intent(app(), LearnSignTimeActivity.class).putExtra("isvoucher", isvoucher);
        // setup runs the screen through resume, which starts its server requests.
        return Robolectric.buildActivity(LearnSignTimeActivity.class, intent).setup();
    }

    @Test
    public void signsTodaySharesTheCardAndASecondSignIsRefused() {
        ActivityController<LearnSignTimeActivity> controller = open(0);
        LearnSignTimeActivity screen = controller.get();
        TextView days = screen.findViewById(R.id.tv_sign_days);
        // The seed holds two signed days.
        waitFor(() -> "已累计签到2天".contentEquals(days.getText()));
        RecyclerView grid = screen.findViewById(R.id.rv_sign_show_day);
        assertEquals(2, grid.getAdapter().getItemCount());
        layout(grid);
        // Signed days show the signed label in their cell.
        assertEquals("已签", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_sign_state)).getText().toString());

        // no stored code: one is drawn from the active course, uploaded and registered (type 2)
        waitFor(() -> !user("1").get("qr_code").getAsString().isEmpty());
        String qr = user("1").get("qr_code").getAsString();
        String prefix = "http://127.0.0.1:" + BackendServer.port() + "/oss/";
        assertTrue(qr, qr.startsWith(prefix + "score/qrcode/"));
        // The key after the prefix must name an uploaded object.
        assertNotNull(BackendServer.ossObject(qr.substring(prefix.length())));
        ImageView code = screen.findViewById(R.id.img_sign_share_qrcode);
        // Decoding the shown bitmap proves the card carries the code for user 1 and course 101.
        assertEquals("http://www.app.example/api/wx/wxcode?userid=1&courseid=101",
                decodeQr(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_sign_share_name)).getText().toString());

        screen.findViewById(R.id.tv_click_to_sign).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Signing adds today's date as the third sign.
        assertEquals(3, signsOf("1"));
        assertTrue(hasSign("1", LocalDate.now().toString()));

        // WeChat answers the share, the screen comes back and reloads
        deliverToWXEntry(new SendMessageToWX.Resp());
        // The share answer leaves Tools' WeChat type at 1; the resume that follows makes the
        // screen reload.
        assertEquals(1, Tools.getInstance().getWechat_type());
        controller.pause().resume();
        waitFor(() -> "已累计签到3天".contentEquals(days.getText()));
        screen.findViewById(R.id.tv_sign_go_share).performClick();
        // After today's sign, this tap is refused with a toast and the count stays at 3.
        assertEquals("今日已签", ShadowToast.getTextOfLatestToast());
        assertEquals(3, signsOf("1"));
    }

    @Test
    public void failedUploadShowsItsToastAndRegistersNoCode() {
        // Removing the score bucket makes the upload fail.
        BackendServer.state().getAsJsonArray("oss_buckets").remove(new JsonPrimitive("score"));
        open(0);
        waitFor(() -> "图片上传失败，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片上传失败，请刷新", ShadowToast.getTextOfLatestToast());
        // qr_code stays empty because a code is registered only after a successful upload.
        assertEquals("", user("1").get("qr_code").getAsString());
    }

    @Test
    public void sevenDaysGoToTheAwardScreenUnlessTheVoucherWasTaken() {
        // Days 3 to 7 plus the seed's two make seven.
        addSigns("1", 3, 4, 5, 6, 7);
        // a stored code: no QR is drawn and uploaded here (no work left running after the test)
        user("1").addProperty("qr_code", "http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/static/logo.png");
        LearnSignTimeActivity screen = open(0).get();
        // With seven days and isvoucher 0, the screen forwards and finishes on its own.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LearnAwardActivity.class.getName(), next.getComponent().getClassName());

        // Both the server record and the extra mark the voucher as taken.
        user("1").addProperty("isvoucher", 1);
        LearnSignTimeActivity taken = open(1).get();
        TextView days = taken.findViewById(R.id.tv_sign_days);
        waitFor(() -> "已累计签到7天".contentEquals(days.getText()));
        RecyclerView grid = taken.findViewById(R.id.rv_sign_show_day);
        layout(grid);
        // all seven signed: the last day shows the scholarship
        assertEquals("奖学金", ((TextView) grid.getChildAt(6).findViewById(R.id.tv_sign_state)).getText().toString());
        // With the voucher taken, the screen stays open at seven days.
        assertFalse(taken.isFinishing());
    }
}
