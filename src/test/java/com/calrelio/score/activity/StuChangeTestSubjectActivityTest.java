package com.calrelio.score.activity;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31: change the test subject. */
@RunWith(RobolectricTestRunner.class)
public class StuChangeTestSubjectActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void reset() {
        BackendServer.reset();
        signIn(false);
    }

    private static int checkIcon(RecyclerView list, int position) {
        ImageView status = inRow(list, position, R.id.img_change_subject_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheSubjectsWithTheCurrentOneCheckedAndReturnsTheChosenPosition() {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StuChangeTestSubjectActivity.class)
                .putExtra("curSubjectPos", 0);
        StuChangeTestSubjectActivity change = Robolectric.buildActivity(StuChangeTestSubjectActivity.class, start).setup().get();
        RecyclerView list = change.findViewById(R.id.rv_change_subject);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("英语", ((TextView) inRow(list, 1, R.id.tv_change_subject_name)).getText().toString());
        assertEquals(R.drawable.icon_checked49, checkIcon(list, 0));
        row(list, 1).performClick();
        assertEquals(R.drawable.icon_uncheck49, checkIcon(list, 0));
        assertEquals(R.drawable.icon_checked49, checkIcon(list, 1));
        change.findViewById(R.id.tv_change_confirm).performClick();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(1, shadowOf(change).getResultIntent().getIntExtra("curSubjectPos", -1));
    }
}
