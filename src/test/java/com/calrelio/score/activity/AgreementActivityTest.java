/*
 * Robolectric tests open agreement and data-sharing pages from UserAgreementListActivity and
 * SettingActivity and check their titles and what their WebViews load. Each tap records an intent,
 * and the page is then built by hand from that intent, since Robolectric starts no activity by
 * itself. Agreement text reaches the WebView through loadDataWithBaseURL after the server answers,
 * so open waits for it, while the SDK pages load a server URL. The server state is reset before
 * each test by AccountTestBase.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrelio.score.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 6: agreement pages from the agreement list and the settings, and the data-sharing pages. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest extends AccountTestBase {

    /** Opens the agreement that the row of the screen starts; returns its title and the HTML its WebView got. */
    private static String open(android.app.Activity from, int row) {
        tap(from, row);
        // The intent taken from the queue carries the extras that tell AgreementActivity which
        // agreement to show.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, nextStarted(from)).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_agreement_detail));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // Title and HTML are joined so that one regular expression or prefix can check both.
        return text(page, R.id.tv_agreement_title) + web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void listAndSettingsOpenTheUserAndThePrivacyAgreement() {
        UserAgreementListActivity list = Robolectric.buildActivity(UserAgreementListActivity.class).setup().get();
        // (?s) lets . match line breaks, so the pattern holds across the whole multi-line HTML.
        assertTrue(open(list, R.id.tv_agreement_user).matches("(?s)用户协议.*<p>欢迎使用本应用。.*"));
        assertTrue(open(list, R.id.tv_agreement_private).matches("(?s)隐私协议.*<p>我们仅在提供服务.*"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(open(settings, R.id.tv_set_private_protocol).startsWith("隐私协议"));
    }

    @Test
    public void escapedAgreementTextIsRestoredAndImagesFitTheWidth() {
        // The content is stored entity-escaped, so the page must turn it back into markup before
        // loading it.
        BackendServer.state().getAsJsonObject("agreements").getAsJsonObject("user").addProperty("content",
                "&lt;p&gt;第一条&amp;nbsp;总则&lt;/p&gt;&lt;img src=&#39;terms.png&#39;&gt;");
        UserAgreementListActivity list = Robolectric.buildActivity(UserAgreementListActivity.class).setup().get();
        String html = open(list, R.id.tv_agreement_user);
        assertTrue(html, html.contains("<p>第一条 总则</p>"));
        // The image tag is expected rewritten with double quotes and with both width attributes
        // and a style that make it fit the width of the view.
        assertTrue(html, html.contains("<img src=\"terms.png\" width=\"100%\" height=\"auto\" style=\"width:100%;height:auto\">"));
    }

    @Test
    public void settingsOpenTheSdkPagesWhichLoadTheirPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.tv_set_sdk, R.id.tv_set_person};
        String[][] pages = {{"第三方信息数据共享", "sharesdk.html"}, {"个人信息收集清单", "personal.html"}};
        // type indexes rows and pages in parallel: 0 is the sharing page, 1 the personal
        // information list.
        for (int type = 0; type < 2; type++) {
            tap(settings, rows[type]);
            // Each tap adds one intent and nextStarted takes it off the queue, so the second round
            // gets its own page.
            SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, nextStarted(settings)).setup().get();
            assertEquals(pages[type][0], text(sdk, R.id.tv_sdk_title));
            String url = shadowOf((WebView) sdk.findViewById(R.id.web_sdk_detail)).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:" + BackendServer.port() + "/pages/" + pages[type][1], url);
        }
    }
}
