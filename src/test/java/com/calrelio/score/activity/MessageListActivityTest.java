package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheUsersMessages() {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message);
        waitFor(() -> rows(list) == 3);
        assertEquals(View.GONE, messages.findViewById(R.id.tv_message_empty).getVisibility());
        assertTrue(texts(row(list, 1)).contains("你的有理数专题已更新第3讲。"));
    }

    @Test
    public void showsTheEmptyViewWhenThereAreNone() {
        BackendServer.state().getAsJsonArray("messages").asList()
                .removeIf(m -> m.getAsJsonObject().get("userid").getAsString().equals("1"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View empty = messages.findViewById(R.id.tv_message_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.append(texts(g.getChildAt(i)));
        }
        return out.toString();
    }
}
