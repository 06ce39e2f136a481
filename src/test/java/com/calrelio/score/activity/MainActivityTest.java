/*
 * Tests the main shell and three of its tabs against BackendServer, with the seed user signed in
 * before each test. Helpers here build the shell, tap tabs while idling the main looper so
 * fragment changes commit, and send back presses. HomeSupport's waitFor polls for server answers
 * arriving on other threads. Entries that need the course status are re-tapped until they open a
 * screen or show their refusal toast, because before that status arrives a tap only asks to retry.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.fragment.MainPageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8–11: the main shell and its home, learn and mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The shell under test, set by start or by the recreate test and read by every helper.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        signIn();
    }

    private void start(int... tabs) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(tabs);
    }

    private void tap(int... tabs) {
        for (int tab : tabs) {
            // Idling before each tap lets the previous tab's fragment transaction commit first.
            idle();
            main.findViewById(tab).performClick();
        }
        idle();
    }

    private boolean checked(int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps an entry until the course status has come (before it the entry asks to retry). */
    private String open(int id) {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll taps again; waitFor allows up to 250 rounds of 50 ms on the looper clock.
            main.findViewById(id).performClick();
            return (found[0] = next(main)) != null;
        });
        return found[0].getComponent().getClassName();
    }

    private static boolean collected(String resourceId) {
        // True when any of the seed user's collect records names this lesson.
        return mine("collects").stream().anyMatch(c -> c.get("course_resource_id").getAsString().equals(resourceId));
    }

    @Test
    public void shellStartsOnItsStartTabBuildsEachTabOnceAndQuitsOnASecondBackWithinTwoSeconds() throws Exception {
        start();
        // With no tap, the shell shows its start tab.
        assertTrue(checked(R.id.rb_main_ai));
        tap(R.id.rb_main_page, R.id.rb_main_learn, R.id.rb_main_mine, R.id.rb_main_page);
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab frame are counted; others in the manager are skipped.
            if (f.getId() != R.id.frameLayout_main) continue;
            tabs++;
            // Only the home tab, tapped last, is visible; the others are hidden, not removed.
            assertEquals(f instanceof MainPageFragment, !f.isHidden());
        }
        // Four tabs, each built once: returning to home added no second fragment.
        assertEquals(4, tabs);

        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);   // over 2 s by the wall clock, which the screen reads: it only warns again
        // Clearing toasts ensures the next read comes from this press.
        ShadowToast.reset();
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        // A second press within two seconds finishes the shell.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedShellShowsOnlyTheCheckedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tap(R.id.rb_main_page, R.id.rb_main_mine);
        // Recreation restores the tab fragments from saved state; only the checked tab may end up
        // visible.
        main = controller.recreate().get();
        idle();
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frameLayout_main && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void homeTabShowsBannerCountTickerAndTheChosenSubjectsCoursesAndOpensItsScreens() {
        start(R.id.rb_main_page);
        RecyclerView courses = main.findViewById(R.id.rv_learn_subject);
        RecyclerView subjects = main.findViewById(R.id.rv_learn_subject_type);
        // Polls until the courses, the unread count of 2 and the ticker have all arrived.
        waitFor(() -> rows(courses) > 0 && text(main, R.id.tv_main_msg_count).equals("2")
                && text(main, R.id.tv_main_time_broadcast).length() > 0);
        assertEquals("小红 今日学习了45分钟", text(main, R.id.tv_main_time_broadcast));

        assertEquals("高中数学", text(main, R.id.tv_main_subject));
        // Picking the second subject row changes the subject label.
        row(subjects, 1).performClick();
        assertEquals("高中物理", text(main, R.id.tv_main_subject));
        main.findViewById(R.id.tv_main_junior).performClick();
        assertEquals("初中数学", text(main, R.id.tv_main_subject));
        // The junior switch changes the subject label and reloads the course list with two rows.
        assertEquals(2, rows(courses));
        row(courses, 0).performClick();
        Intent play = next(main);
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        // The extra key is read as the player spells it.
        assertEquals("1011", play.getStringExtra("course_resourse_id"));
        assertTrue(play.getBooleanExtra("isMain", false) && play.getBooleanExtra("isActive", false));

        main.findViewById(R.id.banner_exam_main).performClick();
        Intent page = next(main);
        assertEquals(PublicCourseActivity.class.getName(), page.getComponent().getClassName());
        // The banner's link opens in the web page screen together with its title.
        assertEquals("http://127.0.0.1:" + BackendServer.port() + "/pages/ad.html", page.getStringExtra("webUrl"));
        assertEquals("暑期提分计划", page.getStringExtra("title"));

        assertEquals(TeachersActivity.class.getName(), open(R.id.tv_main_teacher));
        assertEquals(LearnRecordActivity.class.getName(), open(R.id.tv_main_record));
        assertEquals(CollectActivity.class.getName(), open(R.id.tv_main_collect));
        assertEquals(MainHappyActivity.class.getName(), open(R.id.tv_main_happy));
        assertEquals(MessageListActivity.class.getName(), open(R.id.img_main_msg));

        main.findViewById(R.id.tv_main_award).performClick();
        ShadowActivity.IntentForResult award = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LearnAwardActivity.class.getName(), award.intent.getComponent().getClassName());
        // The award screen is started for result with request code 293; a RESULT_OK answer
        // switches the shell to its start tab.
        assertEquals(293, award.requestCode);
        shadowOf(main).receiveResult(award.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(checked(R.id.rb_main_ai));   // child 1 of the tab bar, the start tab
    }

    @Test
    public void withoutAnActiveCourseEntriesRefuseLearnTabLeadsHomeAndOnlyLinkedBannersOpen() {
        // Emptying the user's active courses makes the entries refuse, and marking every message
        // read hides the count.
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().add("active_courses", new JsonArray());
        for (JsonElement m : BackendServer.state().getAsJsonArray("messages")) m.getAsJsonObject().addProperty("isread", 1);
        start(R.id.rb_main_learn);
        View empty = main.findViewById(R.id.tv_learn_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty learn view sends the user to the home tab.
        empty.performClick();
        idle();
        assertTrue(checked(R.id.rb_main_page));

        View count = main.findViewById(R.id.tv_main_msg_count);
        waitFor(() -> count.getVisibility() == View.GONE);
        for (int id : new int[]{R.id.tv_main_teacher, R.id.tv_main_record, R.id.tv_main_collect, R.id.tv_main_award}) {
            ShadowToast.reset();
            // Retapping until the toast appears covers the period before the course status
            // arrives.
            waitFor(() -> {
                main.findViewById(id).performClick();
                return "请先激活课程".equals(ShadowToast.getTextOfLatestToast());
            });
            assertEquals("请先激活课程", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused entries started a screen.
        assertNull(next(main));

        pass(5000);   // the banner moves on to its second picture, which has no link
        main.findViewById(R.id.banner_exam_main).performClick();
        // The second picture has no link, so tapping it starts nothing.
        assertNull(next(main));
    }

    @Test
    public void learnTabListsTheActiveCoursesLessonsWhoseStarTogglesTheFavourite() {
        start(R.id.rb_main_learn);
        RecyclerView lessons = main.findViewById(R.id.rv_learn_course);
        // The first active course has three lessons.
        waitFor(() -> rows(lessons) == 3);
        assertFalse(collected("1011"));
        row(lessons, 0).findViewById(R.id.img_catalog_collect_status).performClick();
        // The star on row 0 adds lesson 1011 as a favourite on the server.
        waitFor(() -> collected("1011"));
        assertTrue(collected("1011"));
        row(lessons, 1).findViewById(R.id.img_catalog_collect_status).performClick();   // already a favourite
        // Tapping the star of an existing favourite removes it.
        waitFor(() -> !collected("1012"));
        assertFalse(collected("1012"));

        row(lessons, 2).performClick();
        Intent play = next(main);
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1013", play.getStringExtra("course_resourse_id"));
        // The lesson's course id travels with it.
        assertEquals("101", play.getStringExtra("courseID"));

        row(main.findViewById(R.id.rv_learn_subject), 1).performClick();   // the second active course
        // The second active course has a single lesson, 1031.
        waitFor(() -> rows(lessons) == 1);
        row(lessons, 0).performClick();
        play = next(main);
        assertEquals("103", play.getStringExtra("courseID"));
        assertEquals("1031", play.getStringExtra("course_resourse_id"));
    }

    @Test
    public void mineTabShowsTheServersCopyOfTheUserAndOpensItsScreens() {
        // The nickname changes only on the server, so the shown name proves the tab reads the
        // server's copy rather than the locally stored user.
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("nickname", "小明同学");
        start(R.id.rb_main_mine);
        waitFor(() -> text(main, R.id.tv_mine_name).equals("小明同学"));
        assertEquals("小明同学", text(main, R.id.tv_mine_name));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(main, R.id.tv_mine_phone));
        main.findViewById(R.id.tv_mine_report).performClick();
        assertEquals(ReportActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
