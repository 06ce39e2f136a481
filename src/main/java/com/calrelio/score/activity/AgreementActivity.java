/*
 * Shows the user or privacy agreement chosen by the agreement_type intent extra, sets the matching
 * title, and asks the presenter for the text using the stored user token. When the user agreement
 * arrives, its HTML is unescaped and parsed with Jsoup, its images and videos are forced to full
 * width, and the result is loaded into the WebView.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.mvp.AgreementBean;
import com.calrelio.score.utils.Tools;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AgreementActivity extends BaseImplActivity {

    private TextView tv_agreement_title;
    private WebView web_agreement_detail;
    @Override
    public int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement);
        tv_agreement_title = findViewById(R.id.tv_agreement_title);
        web_agreement_detail = findViewById(R.id.web_agreement_detail);

        // Type 0, which is also the default when the extra is missing, loads the user agreement
        // and 1 loads the privacy agreement; any other value sets no title and makes no request.
        int agreement_type = getIntent().getIntExtra("agreement_type", 0);
        if (agreement_type == 0) {
            tv_agreement_title.setText("用户协议");
            mPresenter.getUserAgreement(Tools.getInstance().getUserToken());
        } else if (agreement_type == 1) {
            tv_agreement_title.setText("隐私协议");
            mPresenter.getPrivateAgreement(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getUserAgreementSuccess(AgreementBean bean) {
        super.getUserAgreementSuccess(bean);
        // Null or empty content leaves the WebView blank.
        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            setWebDetail(bean.getContent());
        }
    }

    private void setWebDetail(String html) {
        Document document;
        //解析html源代码
        String temp = detectHtml(html);
        // If escaped markup remains after unescaping, Html.fromHtml renders it to plain text,
        // decoding the entities, and Jsoup then parses that text as HTML.
        if (temp.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(temp).toString());
        } else {
            document = Jsoup.parse(temp);
        }
        //图片和视频宽度铺满
        Elements imgs = document.getElementsByTag("img");//<img>标签
        Elements videos = document.getElementsByTag("video");//<video>标签

        // Width and height are set both as attributes and as inline style so media scales to the
        // WebView width and keeps its aspect ratio.
        if (imgs.size() != 0) {
            for (Element img : imgs) {
                img.attr("width", "100%");
                img.attr("height", "auto");
                img.attr("style", "width:100%;height:auto");
            }
        }
        if (videos.size() != 0) {
            for (Element video : videos) {
                video.attr("width", "100%");
                video.attr("height", "auto");
                video.attr("style", "width:100%;height:auto");
            }
        }

        String content = document.toString();


        // A null base URL makes the WebView use about:blank, so only absolute image and video
        // sources load.
        web_agreement_detail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    private String detectHtml(String data) { // 还原转义字符
        // &amp; is replaced first so that double-escaped entities also decode. For example,
        // "&amp;lt;" becomes "&lt;" and then "<", and "&amp;nbsp;" becomes "&nbsp;" and then a
        // space.
        if (data.contains("&amp;")) {
            data = data.replace("&amp;", "&");
        }
        if (data.contains("&lt;")) {
            data = data.replace("&lt;", "<");
        }
        if (data.contains("&#39;")) {
            data = data.replace("&#39;", "'");
        }
        if (data.contains("&gt;")) {
            data = data.replace("&gt;", ">");
        }

        if (data.contains("&nbsp;")) {
            data = data.replace("&nbsp;", " ");
        }
        // The first step makes a single pass, so "&amp;amp;nbsp;" arrives here as "&amp;nbsp;",
        // which the &nbsp; check above does not match; this step turns it into a space.
        if (data.contains("&amp;nbsp;")) {
            data = data.replace("&amp;nbsp;", " ");
        }
        return data;
    }
}
