package com.calrelio.score.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrelio.score.activity.AgreementActivity;
import com.calrelio.score.activity.CoursePlayActivity;

/**
 * Starts the agreement page and the course player with the extras those screens read.
 */
public class EngineStartAct {

    /**
     * @param type 0 = user agreement, 1 = privacy policy (AgreementActivity's "agreement_type")
     */
    public void startToAgreeemntAct(Activity activity, int type) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("agreement_type", type);
        activity.startActivity(intent);
    }

    /**
     * Opens a course from the course lists. Without isActive the player shows the course notice and
     * asks to activate (isMain) or to sign up (not isMain).
     */
    public void startToPlayAct(Context context, boolean isMain, boolean isActive, String courseId, String courseResId, String courseName) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("isMain", isMain);
        intent.putExtra("isActive", isActive);
        intent.putExtra("courseID", courseId);
        intent.putExtra("course_resourse_id", courseResId);
        intent.putExtra("courseName", courseName);
        context.startActivity(intent);
    }

    /**
     * Opens a collected lesson. Lessons can only be collected inside an active course, so the
     * course is opened as active.
     */
    public void startToPlayAct(Context context, String courseId, String courseResId, String title) {
        startToPlayAct(context, false, true, courseId, courseResId, title);
    }
}
