package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the home jobs' tests: the seed user signed in, waiting for answers, list rows. */
final class HomeSupport {

    /** Starts the stand-in, reloads its seed and signs the seed user in (as a login stores it). */
    static void signIn() {
        BackendServer.ensureStarted();
        BackendServer.reset();
        Tools.getInstance().setFirstPrivacy(BaseApplication.getInstance(), true);
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(),
                new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
    }

    /** The seed user's records of one kind on the stand-in. */
    static List<JsonObject> mine(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : BackendServer.state().getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("userid").getAsString().equals("1")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            pass(50);
            LockSupport.parkNanos(20_000_000);   // the stand-in answers on other threads
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper's clock. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity a) {
        return shadowOf(a.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its row at position, as the user sees it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
