package com.calrelio.score.activity;

import static com.calrelio.score.activity.PlayTests.face;
import static com.calrelio.score.activity.PlayTests.play;
import static com.calrelio.score.activity.PlayTests.row;
import static com.calrelio.score.activity.PlayTests.rows;
import static com.calrelio.score.activity.PlayTests.signIn;
import static com.calrelio.score.activity.PlayTests.text;
import static com.calrelio.score.activity.PlayTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.face.QualityConfigManager;
import com.calrelio.score.utils.EngineStartAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the course player, opened from the course lists through EngineStartAct. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        BaseApplication.oldTime = 0;
        BaseApplication.isActionLive = true;
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the player as the home list does for a course of the signed-in user. */
    static CoursePlayActivity open(boolean isMain, boolean isActive, String courseId, String resId, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new EngineStartAct().startToPlayAct(host, isMain, isActive, courseId, resId, name);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
    }

    private static JsonObject progress(String uid, String rid) {
        for (JsonElement e : BackendServer.state().getAsJsonArray("progress")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userid").getAsString().equals(uid) && p.get("course_resource_id").getAsString().equals(rid)) return p;
        }
        return null;
    }

    @Test
    public void lessonPlaysAfterTheFaceCheckAndItsWatchTimeIsRecorded() {
        signIn("2", "");
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题");
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 3);
        assertEquals(3, rows(catalog));
        assertEquals("第1讲 认识有理数  认识有理数", text(player, R.id.tv_play_catalog_title));
        assertEquals("正数、负数与零", text(player, R.id.tv_play_catalog_sub_title));

        row(catalog, 2).performClick();
        ShadowActivity.IntentForResult faceCheck = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(FaceLivenessExpActivity.class.getName(), faceCheck.intent.getComponent().getClassName());
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, faceCheck.intent).setup().get();
        face.onLivenessCompletion(FaceStatusNewEnum.OK, "", face(Color.RED), face(Color.RED), 0);
        waitFor(face::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        shadowOf(player).receiveResult(faceCheck.intent, Activity.RESULT_OK, null);
        assertTrue(BaseApplication.oldTime > 0);
        assertEquals("第3讲 有理数的运算  有理数的运算", text(player, R.id.tv_play_catalog_title));

        // the licensed playback refused; the test plays the lesson's model itself
        SuperPlayerView view = player.findViewById(R.id.sv_videoplayer);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = "https://video.course-host.example/uploads/c101_3.mp4";
        view.playWithModel(model);
        play(40);
        player.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(player.isFinishing());
        waitFor(() -> progress("2", "1013") != null);
        JsonObject p = progress("2", "1013");
        assertEquals(1, p.get("course_resource_status").getAsInt());
        assertEquals(60, p.get("course_resource_watch_time").getAsInt());
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void questionPopsAtItsTimePointPausesRevealsTheAnswerAndNinetyPercentIsRecorded() {
        signIn("2", "");
        BaseApplication.oldTime = System.currentTimeMillis();   // checked a moment ago: no check due
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题");
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 3);
        row(catalog, 0).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        SuperPlayerView view = player.findViewById(R.id.sv_videoplayer);
        view.playWithModel(new SuperPlayerModel());
        play(25);
        assertEquals(SuperPlayerDef.PlayerState.PAUSE, view.getPlayerState());
        Dialog question = ShadowDialog.getLatestDialog();
        RecyclerView options = question.findViewById(R.id.rv_play_question);
        View close = question.findViewById(R.id.img_play_quesion_close);
        assertEquals(View.GONE, close.getVisibility());
        row(options, 0).findViewById(R.id.textView99).performClick();   // "A", the answer is "B"
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(R.drawable.shape_rec_redffeb_corner7, resId(row(options, 0).findViewById(R.id.textView99).getBackground()));
        assertEquals(R.drawable.shape_rec_greenf0ff_corner7, resId(row(options, 1).findViewById(R.id.textView99).getBackground()));
        assertEquals(R.drawable.shape_rec_grayf8f9_corner7, resId(row(options, 2).findViewById(R.id.textView99).getBackground()));
        close.performClick();
        assertTrue(!question.isShowing());
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, view.getPlayerState());
        assertNull(progress("2", "1013"));
        play(34);   // to 54 s of 60: not past 90 %
        assertEquals(0, watchedToday("2") - 900);
        play(1);    // 55 s: past 90 %, one record of the 55 s
        waitFor(() -> watchedToday("2") != 900);
        assertEquals(955, watchedToday("2"));
        assertEquals(60, progress("2", "1011").get("course_resource_watch_time").getAsInt());
        play(3);
        assertEquals(955, watchedToday("2"));
    }

    private static int watchedToday(String uid) {
        int seconds = 0;
        for (JsonElement e : BackendServer.state().getAsJsonArray("watch")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("userid").getAsString().equals(uid) && w.get("date").getAsString().equals(java.time.LocalDate.now().toString())) {
                seconds += w.get("seconds").getAsInt();
            }
        }
        return seconds;
    }

    @Test
    public void faceCheckIsDueAfterItsLimitUsesTheChosenScreenAndFailedResultsLeaveTheLessonUnplayed() {
        signIn("2", "");
        RuntimeEnvironment.getApplication().getSharedPreferences("face_settings", 0).edit().putInt("quality_save", 2).commit();
        BaseApplication.oldTime = System.currentTimeMillis() - 1800001;   // facetime 30 min has passed
        BaseApplication.isActionLive = false;
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题");
        assertEquals(15, QualityConfigManager.getInstance().getConfig().getPitch());   // the strict level
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 3);
        row(catalog, 1).performClick();
        ShadowActivity.IntentForResult check = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(FaceDetectExpActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(1, check.intent.getIntExtra("activity_type", 0));
        assertEquals(0, BaseApplication.oldTime);
        String[] toasts = {"获取token失败，请重试", "添加人脸失败，请重试", "the face submitted is failed，please try again", "未查找到人脸，请重试"};
        for (int code = 273; code <= 276; code++) {
            shadowOf(player).receiveResult(check.intent, code, null);
            assertEquals(toasts[code - 273], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("第1讲 认识有理数  认识有理数", text(player, R.id.tv_play_catalog_title));
        assertEquals(0, BaseApplication.oldTime);
    }

    @Test
    public void favouriteIconTogglesTheLessonInTheFavourites() {
        signIn("2", "");
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题");
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 3);
        row(catalog, 0).findViewById(R.id.img_play_catalog_collect).performClick();
        assertEquals(R.drawable.icon_collect_status_yes,
                resId(((ImageView) row(catalog, 0).findViewById(R.id.img_play_catalog_collect)).getDrawable()));
        waitFor(() -> collects("2") == 1);
        JsonObject fav = BackendServer.state().getAsJsonArray("collects").get(1).getAsJsonObject();
        assertEquals("1011", fav.get("course_resource_id").getAsString());
        assertEquals("第1讲 认识有理数", fav.get("course_resource_title").getAsString());
        row(catalog, 0).findViewById(R.id.img_play_catalog_collect).performClick();
        waitFor(() -> collects("2") == 0);
        assertEquals(0, collects("2"));
    }

    private static int collects(String uid) {
        int n = 0;
        for (JsonElement e : BackendServer.state().getAsJsonArray("collects")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(uid)) n++;
        }
        return n;
    }

    @Test
    public void courseNotActivatedPlaysItsPublicVideoAndIsActivatedByCode() {
        signIn("1", "log-1");
        CoursePlayActivity player = open(true, false, "102", "1021", "方程专题");
        waitFor(() -> text(player, R.id.tv_play_catalog_title).equals("方程公开课"));
        assertEquals("方程公开课", text(player, R.id.tv_play_catalog_title));
        assertEquals(View.GONE, player.findViewById(R.id.rb_play_course_exam).getVisibility());
        String[] codes = {"", "VC-9999", "VC-0001"};
        for (String code : codes) {
            player.findViewById(R.id.rb_play_course_catalog).performClick();
            waitFor(() -> shown(R.id.tv_dialog_course_name));
            Dialog pay = ShadowDialog.getLatestDialog();
            assertEquals("方程专题", ((TextView) pay.findViewById(R.id.tv_dialog_course_name)).getText().toString());
            ((EditText) pay.findViewById(R.id.et_dialog_input_code)).setText(code);
            pay.findViewById(R.id.tv_dialog_confirm_active).performClick();
            if (code.isEmpty()) {
                assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
                pay.dismiss();
                continue;
            }
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("请输入激活码"));
            if (!code.equals("VC-0001")) {
                assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 2);
        assertEquals("第1讲 一元一次方程  一元一次方程", text(player, R.id.tv_play_catalog_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rb_play_course_exam).getVisibility());
        assertTrue(BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("active_courses").toString().contains("102"));
    }

    static boolean shown(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null;
    }

    @Test
    public void courseNotSignedUpFromAnotherListOffersTheSignUp() {
        signIn("1", "log-1");
        CoursePlayActivity player = open(false, false, "103", "1031", "语法入门");
        waitFor(() -> text(player, R.id.tv_play_catalog_title).equals("英语语法公开课"));
        player.findViewById(R.id.rb_play_course_catalog).performClick();
        waitFor(() -> shown(R.id.tv_dialog_go_sign));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_go_sign).performClick();
        Intent sign = shadowOf(player).getNextStartedActivity();
        assertEquals(LearnSignTimeActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(0, sign.getIntExtra("isvoucher", -1));
    }

    @Test
    public void examRowsOpenThePracticeExamOrItsWrongQuestionsOnlyOnceTheCourseIsLearned() {
        signIn("1", "log-1");
        CoursePlayActivity player = open(true, true, "101", "1011", "有理数专题");
        waitFor(() -> rows(player.findViewById(R.id.rv_main_learn)) == 3);
        player.findViewById(R.id.rb_play_course_exam).performClick();
        RecyclerView exams = player.findViewById(R.id.rv_main_exam);
        waitFor(() -> rows(exams) == 1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.cs_exam).getVisibility());
        assertEquals("有理数章节练习", ((TextView) row(exams, 0).findViewById(R.id.tv_play_course_name)).getText().toString());
        row(exams, 0).findViewById(R.id.img_play_start_exam).performClick();
        Intent exam = shadowOf(player).getNextStartedActivity();
        assertEquals(EnglishExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("201", exam.getStringExtra("exam_id"));
        assertEquals("有理数专题", exam.getStringExtra("exam_cate"));
        assertTrue(!exam.hasExtra("wrong"));
        row(exams, 0).findViewById(R.id.img_mistakes_stores).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().getBooleanExtra("wrong", false));

        signIn("2", "");
        CoursePlayActivity other = open(true, true, "102", "1021", "方程专题");
        waitFor(() -> rows(other.findViewById(R.id.rv_main_learn)) == 2);
        other.findViewById(R.id.rb_play_course_exam).performClick();
        RecyclerView notYet = other.findViewById(R.id.rv_main_exam);
        waitFor(() -> rows(notYet) == 1);
        row(notYet, 0).findViewById(R.id.img_play_start_exam).performClick();
        assertEquals("请先学习课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
