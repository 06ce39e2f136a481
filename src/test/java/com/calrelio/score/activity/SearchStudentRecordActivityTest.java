/*
 * Walks a search for another student by number, from the history screen through the result screen
 * to the course detail screen. A search saves the term into a newest-first history without
 * duplicates and starts SearchStudentResultActivity. Tapping a course row starts
 * StudentLearnDetailActivity with the student number, and its catalog pages through
 * SmartRefreshLayout. The helpers type and submit a search, read the chart's y values in order,
 * and tell when the refresh layout is idle with a given row count.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 39: search another student's record, its chart and courses, and a course's paged detail. */
public class SearchStudentRecordActivityTest extends SeedUserScreenTest {

    private static void search(SearchStudentRecordActivity screen, String text) {
        EditText input = screen.findViewById(R.id.edit_search_student_content);
        input.setText(text);
        // Sending IME_ACTION_SEARCH through onEditorAction triggers the search the same way the
        // keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<Float> values(LineChart chart) {
        LineDataSet set = chart.getData().getDataSets().get(0);
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    private static boolean settled(SmartRefreshLayout refresh, StudentLearnDetailActivity detail, int rows) {
        RecyclerView rv = detail.findViewById(R.id.rv_main_learn);
        // Both conditions are needed, because the row count alone can match while a load or
        // refresh is still running.
        return refresh.getState() == RefreshState.None && rv.getAdapter().getItemCount() == rows;
    }

    @Test
    public void searchShowsTheRecordWithChartAndCoursesAndTheDetailPagesToTheEnd() {
        // User 2's entries of 900 seconds become 905 and the others become 2290, so rounding shows
        // up in the figures below.
        for (JsonElement w : BackendServer.state().getAsJsonArray("watch")) {   // S0002: 2290 s three days ago, 905 s today
            JsonObject o = w.getAsJsonObject();
            if (o.get("userid").getAsString().equals("2")) o.addProperty("seconds", o.get("seconds").getAsInt() == 900 ? 905 : 2290);
        }
        ActivityController<SearchStudentRecordActivity> controller =
                Robolectric.buildActivity(SearchStudentRecordActivity.class).setup();
        SearchStudentRecordActivity screen = controller.get();
        TagFlowLayout history = screen.findViewById(R.id.flowlayout_search_history);
        assertEquals(0, history.getChildCount());
        search(screen, "S0002");
        SearchStudentResultActivity result = open(SearchStudentResultActivity.class, started());
        waitLoaded();
        // Today's 905 seconds show as 15 minutes, rounded down, while the chart rounds the same
        // 905 s up to 16.
        assertEquals("15分钟", text(result, R.id.tv_other_record_today_minutes));
        assertEquals("2天", text(result, R.id.tv_other_record_days));
        // The total of 905 + 2290 = 3195 s is 0.8875 hours, shown with one decimal as 0.9.
        assertEquals("0.9小时", text(result, R.id.tv_other_record_total_hours));
        LineChart chart = result.findViewById(R.id.line_chart);
        assertEquals(Arrays.asList(0f, 0f, 0f, 39f, 0f, 0f, 16f), values(chart));   // minutes rounded up
        // The largest value, 39, is raised to 40, the next multiple of 4.
        assertEquals(40f, chart.getAxisLeft().maximumOr(-1), 0);   // up to a multiple of 4
        assertEquals("今日", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        RecyclerView courses = list(result, R.id.rv_learn_subject);
        assertEquals(Arrays.asList("有理数专题", "方程专题"), texts(courses, R.id.tv_other_record_name));
        assertEquals("正在学习第1讲 认识有理数", texts(courses, R.id.tv_other_record_count).get(0));
        courses.getChildAt(0).performClick();

        Intent toDetail = started();
        assertEquals("S0002", toDetail.getStringExtra("studentID"));
        StudentLearnDetailActivity detail = open(StudentLearnDetailActivity.class, toDetail);
        waitLoaded();
        assertEquals("有理数专题", text(detail, R.id.tv_record_detail_name));
        assertEquals("正在学习", text(detail, R.id.tv_other_record_count));   // as the row said
        assertEquals(Arrays.asList("第1讲 认识有理数", "第2讲 数轴"), texts(list(detail, R.id.rv_main_learn), R.id.tv_catalog_name));
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout_course);
        // The first page holds 2 lessons and one load-more adds the third. The next load-more
        // finds nothing, shows the footer's no-more text and keeps 3 rows.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> settled(refresh, detail, 3));
        assertEquals("第3讲 有理数的运算", texts(list(detail, R.id.rv_main_learn), R.id.tv_catalog_name).get(2));
        assertTrue(refresh.autoLoadMore());
        String nothing = detail.getString(detail.getResources().getIdentifier("srl_footer_nothing", "string", detail.getPackageName()));
        waitFor(() -> allTexts(refresh.getRefreshFooter().getView()).contains(nothing) && settled(refresh, detail, 3));
        // Once no more data has been reported, autoLoadMore refuses to start.
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        // Refreshing reloads from the first page, so the list drops back to 2 rows.
        waitFor(() -> settled(refresh, detail, 2));

        // Pausing and resuming makes the search screen show the history saved by the earlier
        // search, which was empty when it was created.
        controller.pause().resume();
        assertEquals(Arrays.asList("S0002"), allTexts(history));
        history.getChildAt(0).performClick();
        assertEquals("S0002", started().getStringExtra("studentID"));
    }

    @Test
    public void emptyOrUnknownSearchesAreRefusedAndTheHistoryClears() {
        SearchStudentRecordActivity screen = Robolectric.buildActivity(SearchStudentRecordActivity.class).setup().get();
        search(screen, "  ");
        assertEquals("请输入您要查找的学号或激活码", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // A blank search stores nothing, so the stored history stays null rather than an empty
        // list.
        assertNull(Tools.getInstance().getSearchRecord(screen));

        search(screen, "S9999");
        search(screen, "S0002");
        search(screen, "S9999");
        // Repeating S9999 moves it to the front instead of adding it twice.
        assertEquals(Arrays.asList("S9999", "S0002"), Tools.getInstance().getSearchRecord(screen));
        open(SearchStudentResultActivity.class, started());
        waitLoaded();
        assertEquals("未找到该学员", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_search_student_cancel).performClick();
        assertEquals("", text(screen, R.id.edit_search_student_content));
        screen.findViewById(R.id.img_delete_all_ids).performClick();
        assertEquals(0, ((TagFlowLayout) screen.findViewById(R.id.flowlayout_search_history)).getChildCount());
        // Clearing all removes the stored history, which again reads back as null.
        assertNull(Tools.getInstance().getSearchRecord(screen));
    }
}
