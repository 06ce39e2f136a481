/*
 * Tests the course player, each opened the way the app opens it: EngineStartAct.startToPlayAct
 * runs from a bare host activity, and the intent it starts is built into CoursePlayActivity. The
 * tests cover the face check before a lesson (enrolment, failure result codes, timeout), a
 * question that pauses playback, watch-time recording at 90 %, favourites, activation codes for an
 * inactive course, and the exam tab. Sign-in, playback, title and backend-record helpers come from
 * PlayTestBase. The BaseApplication statics oldTime and isActionLive decide whether a face check
 * is due and which check screen starts.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.face.QualityConfigManager;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Tools;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 22 (and 28: the action-liveness check it starts): the course player, opened through EngineStartAct. */
public class CoursePlayActivityTest extends PlayTestBase {

    /**
     * Builds the player from the intent EngineStartAct started on the host, then waits until the
     * lesson list has the given number of rows. lessons is 0 for an inactive course, whose
     * catalogue stays empty.
     */
    static CoursePlayActivity open(boolean isMain, boolean isActive, String courseId, String resId, String name, int lessons) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EngineStartAct().startToPlayAct(home, isMain, isActive, courseId, resId, name);
        CoursePlayActivity player = Robolectric.buildActivity(CoursePlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitRows(player.findViewById(R.id.rv_main_learn), lessons);
        return player;
    }

    static View lesson(Activity player, int position) {
        return row(player.findViewById(R.id.rv_main_learn), position);
    }

    /**
     * Returns the drawable resource an option's background was created from, so the right and
     * wrong markings can be compared by resource id.
     */
    static int bg(RecyclerView options, int position) {
        return shadowOf(row(options, position).findViewById(R.id.textView99).getBackground()).getCreatedFromResId();
    }

    @Test
    public void lessonPlaysAfterTheFaceCheckAndItsWatchTimeIsRecorded() {
        signIn("2", "stale");   // the server has no face of this user: the check enrols it
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        assertEquals("第1讲 认识有理数  认识有理数", title(player));
        lesson(player, 2).performClick();
        // Tapping a lesson starts the face check instead of switching lessons. The title only
        // changes to lesson 3 after the check's result is handed back.
        Intent check = shadowOf(player).getNextStartedActivity();
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, check).setup().get();
        // An OK completion with two images finishes the liveness screen. Its result code is then
        // passed to the player by hand through receiveResult, because both activities were built
        // separately.
        face.onLivenessCompletion(FaceStatusNewEnum.OK, "", face(Color.RED), face(Color.RED), 0);
        waitFor(face::isFinishing);
        shadowOf(player).receiveResult(check, shadowOf(face).getResultCode(), null);
        assertEquals("第3讲 有理数的运算  有理数的运算", title(player));
        play(player, 40);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(player.isFinishing());
        // Today's watch time is seeded at 900 and reads 940 after the 40 s played. The progress
        // record of resource 1013 holds 60.
        waitFor(() -> watchedToday("2") != 900);
        assertEquals(940, watchedToday("2"));
        assertEquals(60, record("progress", "2", "course_resource_id", "1013").get("course_resource_watch_time").getAsInt());
    }

    @Test
    public void questionAtItsTimePointPausesAndShowsTheAnswerAndNinetyPercentIsRecorded() {
        signIn("2", "");
        BaseApplication.oldTime = System.currentTimeMillis();   // checked a moment ago: no check due
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        lesson(player, 0).performClick();
        // oldTime was set just now, so no face check starts and the lesson plays directly.
        assertNull(shadowOf(player).getNextStartedActivity());
        SuperPlayerView view = play(player, 25);
        // At 25 s of play the question dialog is showing and the player is paused.
        assertEquals(PlayerState.PAUSE, view.getPlayerState());
        Dialog question = ShadowDialog.getLatestDialog();
        RecyclerView options = question.findViewById(R.id.rv_play_question);
        View close = question.findViewById(R.id.img_play_quesion_close);
        // The close button stays hidden until an option is chosen. Choosing the wrong A marks A
        // with the red shape and the right B with the green one.
        assertEquals(View.GONE, close.getVisibility());
        row(options, 0).findViewById(R.id.textView99).performClick();   // "A"; the answer is "B"
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(R.drawable.shape_rec_redffeb_corner7, bg(options, 0));
        assertEquals(R.drawable.shape_rec_greenf0ff_corner7, bg(options, 1));
        close.performClick();
        assertFalse(question.isShowing());
        play(34);   // 54 s of 60: not past 90 %
        assertEquals(900, watchedToday("2"));
        // One more second crosses 90 %, and the recording happens on the next waitFor. After three
        // more seconds today's total is 955, 55 above the seeded 900.
        play(1);
        waitFor(() -> watchedToday("2") != 900);
        play(3);
        assertEquals(955, watchedToday("2"));
    }

    @Test
    public void faceCheckDueAfterItsLimitAndFailedChecksLeaveTheLessonUnplayed() {
        signIn("2", "");
        // quality_save 2 selects the strict quality level, which is read back below as pitch 15.
        BaseApplication.getInstance().getSharedPreferences("face_settings", 0).edit().putInt("quality_save", 2).commit();
        BaseApplication.oldTime = System.currentTimeMillis() - 1800001;   // facetime (30 min) has passed
        // With isActionLive false, the check started is FaceDetectExpActivity with activity_type
        // 1.
        BaseApplication.isActionLive = false;
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        assertEquals(15, QualityConfigManager.getInstance().getConfig().getPitch());   // the saved strict level
        lesson(player, 1).performClick();
        Intent check = shadowOf(player).getNextStartedActivity();
        assertEquals(FaceDetectExpActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("activity_type", 0));
        String[] toasts = {"获取token失败，请重试", "添加人脸失败，请重试", "the face submitted is failed，please try again", "未查找到人脸，请重试"};
        // Result codes 273 to 276 each map to their own toast, indexed by code - 273; for example,
        // 275 gives the third message.
        for (int code = 273; code <= 276; code++) {
            shadowOf(player).receiveResult(check, code, null);
            assertEquals(toasts[code - 273], ShadowToast.getTextOfLatestToast());
        }
        // After the failed results, the player is still on lesson 1 and oldTime has been reset to
        // 0.
        assertEquals("第1讲 认识有理数  认识有理数", title(player));
        assertEquals(0, BaseApplication.oldTime);
    }

    @Test
    public void theServersFaceIdIsKeptAndReturningFromATimedOutCheckClosesIt() {
        signIn("2", "");
        record("users", "2", null, null).addProperty("log_id", "face-2");   // enrolled on another phone
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        // Opening the player has copied the server's log_id into the locally stored user.
        assertEquals("face-2", Tools.getInstance().getUserBean(player).getLog_id());
        lesson(player, 1).performClick();
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        // A timeout completion shows a dialog, and its return button finishes the liveness screen.
        face.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timeout_return).performClick();
        assertTrue(face.isFinishing());
    }

    @Test
    public void favouriteIconTogglesTheLessonInTheFavourites() {
        signIn("2", "");
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        lesson(player, 0).findViewById(R.id.img_play_catalog_collect).performClick();
        ImageView icon = lesson(player, 0).findViewById(R.id.img_play_catalog_collect);
        // The icon changes at once, but the server record only appears within waitFor. A second
        // click removes every collect of user 2.
        assertEquals(R.drawable.icon_collect_status_yes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        waitFor(() -> record("collects", "2", "course_resource_id", "1011") != null);
        icon.performClick();
        waitFor(() -> record("collects", "2", null, null) == null);
        assertNull(record("collects", "2", null, null));
    }

    @Test
    public void inactiveCoursePlaysItsPublicVideoAndIsActivatedByCode() {
        signIn("1", "log-1");
        // Course 102 is not active for user 1, so the player shows the public video with no
        // lessons and hides the exam tab.
        CoursePlayActivity player = open(true, false, "102", "1021", "方程专题", 0);
        waitFor(() -> title(player).equals("方程公开课"));
        assertEquals(View.GONE, player.findViewById(R.id.rb_play_course_exam).getVisibility());
        List<String> toasts = new ArrayList<>();
        // Each pass resets the toast and opens a fresh pay dialog, so each collected toast belongs
        // to its code: empty, an unknown code, then a valid one.
        for (String code : new String[]{"", "VC-9999", "VC-0001"}) {
            ShadowToast.reset();
            player.findViewById(R.id.rb_play_course_catalog).performClick();   // refused: the pay dialog
            waitFor(() -> shown(R.id.et_dialog_input_code));
            Dialog pay = ShadowDialog.getLatestDialog();
            ((EditText) pay.findViewById(R.id.et_dialog_input_code)).setText(code);
            pay.findViewById(R.id.tv_dialog_confirm_active).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            toasts.add(ShadowToast.getTextOfLatestToast());
            pay.dismiss();
        }
        assertEquals(List.of("请输入激活码", "激活码无效", "激活成功"), toasts);
        // Only after activation does the catalogue load its two lessons, and the server lists 102
        // among the user's active courses.
        waitFor(() -> rows(player.findViewById(R.id.rv_main_learn)) == 2);
        assertEquals("第1讲 一元一次方程  一元一次方程", title(player));
        assertTrue(record("users", "1", null, null).get("active_courses").toString().contains("102"));

    }

    @Test
    public void examRowsOpenTheExamOrItsWrongQuestionsOnceTheCourseIsLearned() {
        signIn("1", "log-1");
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题", 3);
        player.findViewById(R.id.rb_play_course_exam).performClick();
        RecyclerView exams = player.findViewById(R.id.rv_main_exam);
        waitFor(() -> rows(exams) == 1);
        assertEquals("有理数章节练习", text(row(exams, 0).findViewById(R.id.tv_play_course_name)));
        row(exams, 0).findViewById(R.id.img_play_start_exam).performClick();
        Intent exam = shadowOf(player).getNextStartedActivity();
        assertEquals(EnglishExamActivity.class.getName(), exam.getComponent().getClassName());
        // The three extras are checked at once: exam_id 201, exam_cate 有理数专题, and no wrong extra.
        assertEquals("201有理数专题false", exam.getStringExtra("exam_id") + exam.getStringExtra("exam_cate") + exam.hasExtra("wrong"));
        row(exams, 0).findViewById(R.id.img_mistakes_stores).performClick();
        // The mistakes icon starts a screen with wrong set to true.
        assertTrue(shadowOf(player).getNextStartedActivity().getBooleanExtra("wrong", false));

        signIn("2", "");   // has finished no lesson of course 102
        CoursePlayActivity other = open(true, true, "102", "1021", "方程专题", 2);
        other.findViewById(R.id.rb_play_course_exam).performClick();
        RecyclerView notYet = other.findViewById(R.id.rv_main_exam);
        waitFor(() -> rows(notYet) == 1);
        row(notYet, 0).findViewById(R.id.img_play_start_exam).performClick();
        // A user with no finished lesson only gets a toast from the start icon, and no screen
        // starts.
        assertEquals("请先学习课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
