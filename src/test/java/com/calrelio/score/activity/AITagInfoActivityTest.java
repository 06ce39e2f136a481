/*
 * A single Robolectric test opens AITagInfoActivity and checks the title text in its layout, using
 * the text helper it inherits from ExamTestBase.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 36: the AI tag info page shows its static layout. */
public class AITagInfoActivityTest extends ExamTestBase {

    @Test
    public void opensWithItsLayout() {
        AITagInfoActivity page = Robolectric.buildActivity(AITagInfoActivity.class).setup().get();
        // The first child of android.R.id.content is the root of the inflated layout, and its own
        // first child holds the title.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("AI学情标签说明", text(layout.getChildAt(0)));
    }
}
