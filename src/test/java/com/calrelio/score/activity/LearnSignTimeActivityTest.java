package com.calrelio.score.activity;

import static com.calrelio.score.activity.RewardsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 19: daily sign-in: signed days, sign today, share card with the generated QR code. */
@RunWith(RobolectricTestRunner.class)
public class LearnSignTimeActivityTest {

    @Before
    public void setUp() {
        startSeeded();
    }

    private ActivityController<LearnSignTimeActivity> open(int isvoucher) {
        // CoursePlayActivity's sign dialog passes the award state's isvoucher
        Intent intent = new Intent(app(), LearnSignTimeActivity.class).putExtra("isvoucher", isvoucher);
        return Robolectric.buildActivity(LearnSignTimeActivity.class, intent).setup();
    }

    @Test
    public void signsTodaySharesTheCardAndASecondSignIsRefused() {
        ActivityController<LearnSignTimeActivity> controller = open(0);
        LearnSignTimeActivity screen = controller.get();
        TextView days = screen.findViewById(R.id.tv_sign_days);
        waitFor(() -> "已累计签到2天".contentEquals(days.getText()));
        RecyclerView grid = screen.findViewById(R.id.rv_sign_show_day);
        assertEquals(2, grid.getAdapter().getItemCount());
        layout(grid);
        assertEquals("已签", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_sign_state)).getText().toString());

        // no stored code: one is drawn from the active course, uploaded and registered (type 2)
        waitFor(() -> !user("1").get("qr_code").getAsString().isEmpty());
        String qr = user("1").get("qr_code").getAsString();
        System.out.println("QR " + qr);
        ImageView code = screen.findViewById(R.id.img_sign_share_qrcode);
        System.out.println("QR content " + decodeQr(((BitmapDrawable) code.getDrawable()).getBitmap()));

        screen.findViewById(R.id.tv_click_to_sign).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, signsOf("1"));
        assertTrue(hasSign("1", LocalDate.now().toString()));

        // WeChat answers the share, the screen comes back and reloads
        deliverToWXEntry(new SendMessageToWX.Resp());
        assertEquals(1, Tools.getInstance().getWechat_type());
        controller.pause().resume();
        waitFor(() -> "已累计签到3天".contentEquals(days.getText()));
        screen.findViewById(R.id.tv_sign_go_share).performClick();
        assertEquals("今日已签", ShadowToast.getTextOfLatestToast());
        assertEquals(3, signsOf("1"));
    }
}
