/*
 * Robolectric test of MessageListActivity: after HomeSupport's signIn it waits for three message
 * rows and checks the third's text. It then removes the seed user's messages from the backend and
 * checks that a newly built screen shows the empty label.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void showsTheUsersMessagesOrTheEmptyViewWhenThereAreNone() {
        signIn();
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message);
        waitFor(() -> rows(list) == 3);
        assertEquals(View.GONE, messages.findViewById(R.id.tv_message_empty).getVisibility());
        assertEquals("连续签到7天可领取兑换券。", ((TextView) row(list, 2).findViewById(R.id.tv_msg_content)).getText().toString());

        // The first screen is already loaded; only the second, built afterwards, sees the emptied
        // array.
        BackendServer.state().getAsJsonArray("messages").asList().removeAll(mine("messages"));
        MessageListActivity none = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View empty = none.findViewById(R.id.tv_message_empty);
        // The label appears only after the empty response arrives, so it is awaited rather than
        // read at once.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
