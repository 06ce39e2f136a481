/*
 * Shows a web page passed by URL along with a title, and lets the user share that page to a WeChat
 * chat or timeline from a bottom popup. onCreate registers the WeChat API client, binds the views
 * and wires the listeners, then reads the "webUrl", "title" and "type" extras and loads the page.
 * The close button and the hardware back key both go through finishByType, which either just
 * closes or, when type is 1, routes to login or the main screen based on the stored user. A
 * separate helper path unescapes HTML text, widens images and videos, and loads the result as
 * inline markup.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PublicCourseActivity extends BaseImplActivity {

    private FrameLayout frame_layout_web;
    private WebView web_public_detail;
    private ImageView img_public_finish_act;
    private ImageView img_public_play_share;
    private String webUrl;
    private String title;
    /**
     * Read from the "type" extra with default 0, so only callers that pass exactly 1 get the
     * redirect on close.
     */
    private int type;//为1时关闭页面跳转到首页或登录界面

    //填写appid
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Both share paths scale the launcher icon to a 150 by 150 square, whatever its original
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;//缩略图
    protected IWXAPI msgApi;//发送和接收微信请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_course);
        // The client is created and registered with the app id before any share can be triggered,
        // and sendReq in both share paths uses this instance.
        msgApi = WXAPIFactory.createWXAPI(this, APP_ID,false);
        msgApi.registerApp(APP_ID);

        frame_layout_web = findViewById(R.id.frame_layout_web);
        img_public_finish_act = findViewById(R.id.img_public_finish_act);
        img_public_play_share = findViewById(R.id.img_public_play_share);
        web_public_detail = findViewById(R.id.web_public_act);


        // Listeners are attached before the extras are read. This works because the click handlers
        // read webUrl and title only when tapped, and by then both fields are set.
        initListener();

        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type",0);

        web_public_detail.loadUrl(webUrl);

    }


    @Override
    protected void initListener() {

        img_public_finish_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishByType();
            }
        });

        img_public_play_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
    }



    //显示分享弹窗
    private void showSharePopup(){
        // The background is dimmed to 0.5 here and restored to 1 in the dismiss listener, so every
        // way of closing the popup (cancel icon, outside touch, back key or a share tap) undims
        // the screen.
        backgroundAlpha(0.5f);
        //弹窗
        View sharePlayView = LayoutInflater.from(this).inflate(R.layout.layout_public_share,null);
        final PopupWindow sharePopwindow = new PopupWindow(sharePlayView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_share_wechat = sharePlayView.findViewById(R.id.tv_share_wechat);
        TextView tv_share_wechat_friends = sharePlayView.findViewById(R.id.tv_share_wechat_friends);
        ImageView img_share_pop_cancel = sharePlayView.findViewById(R.id.img_share_pop_cancel);

        sharePopwindow.setTouchable(true);
        sharePopwindow.setOutsideTouchable(true);
        //给popupwindow设置获取焦点，否则无法响应Touch事件
        sharePopwindow.setFocusable(true);
        sharePopwindow.setClippingEnabled(false);//设置pop全屏显示
        // Anchored to the bottom of the web container with no offset; the popup spans the full
        // width and wraps its content height.
        sharePopwindow.showAtLocation(frame_layout_web, Gravity.BOTTOM, 0, 0);
        sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        img_share_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopwindow.dismiss();
            }
        });
        //分享给微信朋友
        tv_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share request is sent before dismissing, so the background is restored only
                // after the share call returns.
                invokeWechat();
                sharePopwindow.dismiss();
            }
        });
        //分享朋友圈
        tv_share_wechat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeWechatFriend();
                sharePopwindow.dismiss();
            }
        });
    }

    //分享微信朋友
    private void invokeWechat() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        // The message wraps the page URL, takes its title from the intent extra and leaves the
        // description empty.
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = "";//描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The filter flag true asks for smoothing while the icon is shrunk or stretched to
        // 150x150.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession targets a single chat; the timeline variant below differs only in using
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        msgApi.sendReq(req);
    }

    //分享微信朋友圈
    private void invokeWechatFriend() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = "";//描述
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            msgApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type so each request gets a distinct
        // transaction tag. For example, type "webpage" at time 1234 gives "webpage1234", and a
        // null type gives just "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //关闭当前页面
    private void finishByType(){
        if(type==1){
            //跳转到首页或登录界面
            startFinalToAct();
        }else{
            finish();
        }
    }
    //跳转到最终界面
    private void startFinalToAct(){
        // No record or an empty user id goes to login. A user id with an empty mobile is logged
        // out and the check runs again on whatever Tools then returns. Otherwise the main screen
        // opens.
        UserBean userBean = Tools.getInstance().getUserBean(this);
        if(userBean==null || TextUtils.isEmpty(userBean.getUserid())){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            if(TextUtils.isEmpty(userBean.getMobile())){
                Tools.getInstance().logout(this);
                // The repeat check relies on logout changing what getUserBean returns.
                startFinalToAct();
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Each call ends with finish(), so this screen closes whichever branch is taken.
        finish();
    }

    //捕获返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and back
        // behaves like the close icon, including the type 1 redirect.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishByType();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 根据标签修改WebView内容
     * @param content
     */
    private void setWebDetail(String content){
        // Unescapes the common entities first. For example "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;"
        // and then "<p>".
        String s = detectHtml(content);
        Document doc;
        // Text still holding &lt; after that pass was escaped more than once. Html.fromHtml
        // decodes it to markup before Jsoup parses it.
        if(s.contains("&lt;")){//标签被转义
            Spanned spanned = Html.fromHtml(s);
            String str = spanned.toString();
            doc = Jsoup.parse(str);
        }else{
            doc = Jsoup.parse(s);
        }

        //处理图片详情适配手机
        Elements elementsImg = doc.getElementsByTag("img");
        Elements elementsVideo = doc.getElementsByTag("video");
        if(elementsImg.size()!=0){
            for(Element element:elementsImg){
                element.attr("width","100%");
                element.attr("height","auto");
                // Setting the style attribute replaces any style the element already had, not just
                // its size rules.
                element.attr("style","width:100%;height:auto");
            }
        }
        if(elementsVideo.size()!=0){
            for(Element element:elementsVideo){
                element.attr("width","100%");
                element.attr("height","auto");
                element.attr("style","width:100%;height:auto");
            }
        }

        String result = doc.toString();
        // With a null base URL, relative links in the markup have no page to resolve against; the
        // text is passed as UTF-8 HTML.
        web_public_detail.loadDataWithBaseURL(null,result,"text/html","utf-8",null);
    }
    /**
     * 还原内容中被转义的HTML字符
     * @param content
     * @return
     */
    private String detectHtml(String content){
        // Order matters here: &amp; is replaced before &lt; and &gt;, so entities escaped twice
        // such as "&amp;gt;" are fully decoded by the later steps.
        if(content.contains("&amp;")){
            content = content.replace("&amp;","&");
        }
        if(content.contains("&lt;")){
            content = content.replace("&lt;","<");
        }
        if(content.contains("&#39;")){
            // An escaped apostrophe is restored, for example "it&#39;s" becomes "it's".
            content = content.replace("&#39;","'");
        }
        if(content.contains("&gt;")){
            content = content.replace("&gt;",">");
        }
        if(content.contains("&nbsp;")){
            // Non-breaking space entities become plain spaces, for example "a&nbsp;b" becomes "a
            // b".
            content = content.replace("&nbsp;"," ");
        }
        if(content.contains("&amp;nbsp;")){
            content = content.replace("&amp;nbsp;"," ");
        }
        return content;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_public_course;
    }
}
