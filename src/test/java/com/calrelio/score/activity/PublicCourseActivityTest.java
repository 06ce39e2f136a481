/*
 * Drives the page that shows a web address in a WebView and checks where leaving it leads. open
 * starts it with the address, a title and a type extra. With type 1, the close button goes to
 * MainActivity for a signed-in user, and back goes to LoginActivity when nobody is signed in. With
 * type 0, back only finishes the page. next reads the class of the screen the page started from
 * its Robolectric shadow.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 26: the public course / ad page opened from the splash ad (type 1) or a banner. */
public class PublicCourseActivityTest extends PlayTestBase {

    static final String PAGE = "http://127.0.0.1:18765/pages/ad.html";

    static PublicCourseActivity open(int type) {
        Intent intent = new Intent(BaseApplication.getInstance(), PublicCourseActivity.class)
                .putExtra("webUrl", PAGE).putExtra("title", "暑期提分计划").putExtra("type", type);
        // setup runs create, start and resume and makes the view visible, so the WebView has
        // already been asked to load the address when the test looks.
        return Robolectric.buildActivity(PublicCourseActivity.class, intent).setup().get();
    }

    static String next(PublicCourseActivity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageLoadsSharesAndClosingGoesOnAsTheSplashWould() {
        signIn("1", "log-1");
        PublicCourseActivity page = open(1);
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.web_public_act)).getLastLoadedUrl());
        page.findViewById(R.id.img_public_play_share).performClick();
        PopupWindow share = shadowOf(BaseApplication.getInstance()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Opening the share popup dims the page window to half opacity; picking an option must
        // both dismiss the popup and restore full opacity.
        assertEquals(0.5f, page.getWindow().getAttributes().alpha, 0f);
        share.getContentView().findViewById(R.id.tv_share_wechat_friends).performClick();
        assertFalse(share.isShowing());
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
        page.findViewById(R.id.img_public_finish_act).performClick();
        assertEquals(MainActivity.class.getName(), next(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backGoesToLoginWithoutAUserAndJustClosesFromABanner() {
        Tools.getInstance().logout(BaseApplication.getInstance());
        PublicCourseActivity page = open(1);
        // A null KeyEvent is passed, so the back handling has to decide from the key code alone.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(LoginActivity.class.getName(), next(page));
        page = open(0);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
