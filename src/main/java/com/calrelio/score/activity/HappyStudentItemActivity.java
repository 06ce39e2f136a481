/*
 * Shows one student's progress record passed in through the intent extra "happyBean": a rounded
 * header image, name, grade, score, school, an exam label and a list of images. It also offers
 * sharing a link to that record on WeChat. initView creates the WeChat API and reads happyBean,
 * and the share methods read both fields, so initView must have run before the share icon is
 * tapped. The share icon opens a bottom dialog whose two options build the same webpage message
 * and differ only in the target scene, a chat or the timeline.
 */
package com.calrelio.score.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.HappyStudentItemAdapter;
import com.calrelio.score.mvp.HappyBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Utility;
import com.calrelio.score.view.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class HappyStudentItemActivity extends BaseImplActivity {
    private ImageView img_happy_stu_header;
    private ImageView img_happy_stu_share;
    private RecyclerView rv_happy_student;

    private TextView tv_happy_stu_name;
    private TextView tv_happy_stu_grade;
    private TextView tv_happy_stu_score;
    private TextView tv_happy_stu_school;
    private TextView textView55;

    /**
     * Set once in initView from the intent extra; its fields fill the header views and its xb_id
     * is appended to the shared link.
     */
    private HappyBean happyBean;
    private List<String> happyImgsList = new ArrayList<>();
    private HappyStudentItemAdapter happyStudentItemAdapter;
    protected IWXAPI msgApi;
    /**
     * Edge length in pixels of the square share thumbnail; the launcher icon is scaled to 150 by
     * 150 whatever its own aspect ratio, so a non-square icon is stretched.
     */
    private static final int THUMB_SIZE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initListener() {
        img_happy_stu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
    }

    /**
     * Each share option sends its request first and then dismisses the dialog, while the cancel
     * icon only dismisses.
     */
    public void shareDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog1(this, R.layout.layout_public_share);
        TextView tv_wx = tipsSingleDialog.findViewById(R.id.tv_share_wechat);
        TextView tv_wx_friends = tipsSingleDialog.findViewById(R.id.tv_share_wechat_friends);
        ImageView img_cancel = tipsSingleDialog.findViewById(R.id.img_share_pop_cancel);
        //微信
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeWechat();
                tipsSingleDialog.dismiss();
            }
        });
        //朋友圈
        tv_wx_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeWechatFriend();
                tipsSingleDialog.dismiss();
            }
        });
        //取消
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        // With cancelable off, back presses and outside touches do not close the dialog, so one of
        // the three views inside is the only way out.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Sends the record as a webpage card to a WeChat chat. The link is the fixed base URL followed
     * by the record's xb_id, so xb_id 42 gives a link ending in xb_id=42, and the thumbnail is the
     * launcher icon.
     */
    private void invokeWechat() {
        String httpUrl = "https://www.score-app.example/home/index/xbdetail?xb_id=";
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        //设置网页路径，例如"https://www.baidu.com"
        webpageObject.webpageUrl = httpUrl + happyBean.getXb_id();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        //设置网页标题
        msg.title = "快提分";
        //设置网页简介
        msg.description = "快提分提分喜报";
        //设置网页图标
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat echoes the transaction tag back in its response, so stamping it with the current
        // time lets a response be matched to this request.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送到会话
        msgApi.sendReq(req);
    }

    /**
     * Builds the same message as invokeWechat; only the scene set below differs, posting to the
     * timeline instead of a chat.
     */
    private void invokeWechatFriend() {
        String httpUrl = "https://www.score-app.example/home/index/xbdetail?xb_id=";
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        //设置网页路径，例如"https://www.baidu.com"
        webpageObject.webpageUrl = httpUrl + happyBean.getXb_id();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        //设置网页标题
        msg.title = "快提分";
        //设置网页简介
        msg.description = "快提分提分喜报";
        //设置网页图标
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈
        msgApi.sendReq(req);
    }


    /**
     * Appends the current time in milliseconds to the type, so "webpage" at 123 ms gives
     * "webpage123"; a null type yields just "123".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        // The API object must be created and registered before either share method calls sendReq
        // on it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        img_happy_stu_header = findViewById(R.id.img_happy_stu_header);
        img_happy_stu_share = findViewById(R.id.img_happy_stu_share);
        tv_happy_stu_name = findViewById(R.id.tv_happy_stu_name);
        tv_happy_stu_grade = findViewById(R.id.tv_happy_stu_grade);
        tv_happy_stu_score = findViewById(R.id.tv_happy_stu_score);
        tv_happy_stu_school = findViewById(R.id.tv_happy_stu_school);
        rv_happy_student = findViewById(R.id.rv_happy_student);
        textView55 = findViewById(R.id.textView55);

        // The extra must be present, since every line below calls getters on the bean.
        happyBean = (HappyBean) getIntent().getSerializableExtra("happyBean");
        GlideUtils.round8Load(context, happyBean.getPic(), R.drawable.icon_subject_default, img_happy_stu_header);
        tv_happy_stu_name.setText(happyBean.getName());
        tv_happy_stu_grade.setText(happyBean.getGrade());
        tv_happy_stu_score.setText(happyBean.getScore1());
        tv_happy_stu_school.setText(happyBean.getSchool());

        // Splits a comma-separated list into image paths: "a.jpg,b.jpg" gives two entries, and a
        // value with no comma becomes a one-element array. String.split drops trailing empties, so
        // "a.jpg,b.jpg," still gives two.
        String[] imgs = happyBean.getImgs().indexOf(",") != -1 ? happyBean.getImgs().split(",") : new String[]{happyBean.getImgs()};

        //0是中考，其余是高考
        if ("0".equals(happyBean.getGrade1())){
            textView55.setText("中考进步分数");
        }else {
            textView55.setText("高考进步分数");
        }

        happyStudentItemAdapter = new HappyStudentItemAdapter(this, imgs);
        rv_happy_student.setAdapter(happyStudentItemAdapter);
    }


    @Override
    protected boolean isAutoInit() {
        return true;
    }


    @Override
    public int getLayout() {
        return R.layout.activity_happy_student_item;
    }
}
