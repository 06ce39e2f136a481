package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.bean.WechatBean;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.robolectric.Robolectric;

/** What the reward screens' tests share: the seeded stand-in, the signed-in seed user, waits. */
final class RewardsTestSupport {

    private RewardsTestSupport() {
    }

    /** Stand-in running on its seed data, the seed user signed in, no WeChat answer pending. */
    static void startSeeded() {
        BackendServer.ensureStarted();
        BackendServer.reset();
        Tools.getInstance().loginSuccess(app(), new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
        Tools.getInstance().setWechatBean(new WechatBean());
        Tools.getInstance().setLoginType(0);
        Tools.getInstance().setWithdraw(false);
        Tools.getInstance().setWechat_type(0);
    }

    static Application app() {
        return BaseApplication.getInstance();
    }

    /** Runs the main looper (network answers, Glide) until done, for at most ~25 s. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets whatever the last action started run out (~1 s). */
    static void settle() {
        int[] rounds = {0};
        waitFor(() -> rounds[0]++ >= 10);
    }

    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** WeChat's answer, as WeChat hands it to the app's WXEntryActivity. */
    static void deliverToWXEntry(BaseResp resp) {
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    static JsonObject user(String id) {
        for (JsonElement u : BackendServer.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userid").getAsString().equals(id)) return u.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /** Adds sign days (days ago) for the user, as earlier calls of addsignrecord would have. */
    static void addSigns(String id, int... daysAgo) {
        for (int d : daysAgo) {
            JsonObject s = new JsonObject();
            s.addProperty("userid", id);
            s.addProperty("date_time", java.time.LocalDate.now().minusDays(d).toString());
            s.addProperty("issign", 1);
            BackendServer.state().getAsJsonArray("signs").add(s);
        }
    }

    static int signsOf(String id) {
        int n = 0;
        for (JsonElement s : BackendServer.state().getAsJsonArray("signs")) {
            if (s.getAsJsonObject().get("userid").getAsString().equals(id)) n++;
        }
        return n;
    }

    static boolean hasSign(String id, String date) {
        for (JsonElement s : BackendServer.state().getAsJsonArray("signs")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("userid").getAsString().equals(id) && o.get("date_time").getAsString().equals(date)) return true;
        }
        return false;
    }

    /** The text a QR scanner reads from the bitmap. */
    static String decodeQr(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no QR code in the bitmap", e);
        }
    }
}
