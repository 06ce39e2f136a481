package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the exam-job tests share: sign-in, waiting for network answers, list rows, started screens. */
public final class ExamFlow {

    private ExamFlow() {
    }

    /** Signs the seed user in (or user 2) and clears the in-memory AI-flow state of earlier tests. */
    public static void signIn(boolean secondUser) {
        Tools.getInstance().setCurrentExamID(null);
        Tools.getInstance().setBackFromTestResult(false);
        Tools.getInstance().setFirstPrivacy(BaseApplication.getInstance(), true);
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(), secondUser
                ? new UserBean("2", "13800000002", "小红", "", "", "seed-token-2", "S0002")
                : new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
    }

    /** A test result of the user on the stand-in, as an earlier submitTestExam would have stored. */
    public static void tested(String uid, String exam, String wrong, String right) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", uid);
        r.addProperty("exam_id", exam);
        r.addProperty("examScore", "0");
        r.addProperty("wrongIDs", wrong);
        r.addProperty("rightIDs", right);
        r.addProperty("add_time", "1735689600");
        BackendServer.state().getAsJsonArray("test_results").add(r);
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** No dialog (progress or other) is showing. */
    public static boolean idle() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The row view of a list position, after a layout pass the size of a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static <T extends View> T inRow(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
