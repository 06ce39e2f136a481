/*
 * Shows a daily check-in screen: it loads the user's check-in count, day records and personal QR
 * code through the presenter, and lets the user share a generated poster to WeChat, which also
 * records today's check-in. Presenter requests start in initData on every resume, and their
 * success callbacks fill the labels, the dateList behind the RecyclerView adapter and the QR image
 * view. When the server returns no QR image, the code fetches a course id, builds a URL, draws a
 * QR code with a rounded logo on the main-thread handler, uploads it as JPEG to OSS and reports
 * the stored path back with codeType 2. With seven or more check-ins and no reward claimed, the
 * screen opens LearnAwardActivity and finishes.
 */
package com.calrelio.score.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.SignShowItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.listener.UploadImageSubListener;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.ExtendQRcodeBean;
import com.calrelio.score.mvp.ExtendQRcodeParam;
import com.calrelio.score.mvp.SignDetailBean;
import com.calrelio.score.mvp.SignRecordBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.OssUtil;
import com.calrelio.score.utils.QRCodeUtil;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.calrelio.score.view.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LearnSignTimeActivity extends BaseImplActivity {
    private static final String TAG = "LearnSignTimeActivity";

    private TextView tv_click_to_sign;
    private TextView tv_sign_days;
    private TextView tv_sign_share_days;
    private RecyclerView rv_sign_show_day;

    private View view5;
    private ImageView img_sign_header_temp;
    private ImageView img_sign_share_header;
    private TextView tv_sign_share_name;
    private TextView tv_sign_share_now_days;
    private ImageView img_sign_share_qrcode;
    private TextView tv_sign_go_share;
    private ConstraintLayout cst_sign;

    /**
     * Edge length in pixels of the square thumbnail attached to each WeChat share message.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI msgApi;
    /**
     * Launch intent extras, kept so getTransaction can build a GetMessageFromWX request from them.
     */
    private Bundle bundle;
    private OSS oss;
    private OssUtil ossUtil;
    //已签到天数
    private int signedDays;
    private String firstSignDay;
    /**
     * The same list instance is handed to the adapter in initView, so it must be changed in place
     * (clear/addAll/add) and followed by notifyDataSetChanged; replacing the reference would leave
     * the adapter showing the old list.
     */
    private List<SignRecordBean> dateList = new ArrayList<>();
    final private String TODAY_SHOW = "今日";
    //该用户是否领取过福利
    private int isvoucher;

    /**
     * Sent with each getAgentQRcode call and checked in its callback: 1 asks for the stored code,
     * 2 reports an uploaded image. It is only set to 2 in uploadImg and is not set back, so later
     * resumes send type 2 and the callback skips the display branch.
     */
    private int codeType = 1;

    // 二维码内容
    private String url;

    private SignShowItemAdapter signShowItemAdapter;
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_sign_time);
        // The API is created and registered before any share request, since both share methods
        // send through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        bundle = getIntent().getExtras();
        ossUtil = new OssUtil();
        oss = ossUtil.getOSSToken(this);

        initView();
        initListener();
        // Read after initView/initListener; the award redirect only uses it later, in
        // getSignDetailSuccess.
        isvoucher = getIntent().getIntExtra("isvoucher", 0);
        resetWechatType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge(TAG, "onResume:" + Tools.getInstance().getWechat_type());
        // Runs on every resume, not only at creation, so returning from WeChat after sharing
        // reloads the count and records.
        initData();
    }

    @Override
    protected void initData() {
        // One progress dialog covers three requests; each success callback dismisses it, so the
        // first reply to arrive hides it.
        showProgressDialog();
        mPresenter.getAwardDetail(Tools.getInstance().getUserToken());
        mPresenter.getSignDetail(Tools.getInstance().getUserToken());
        mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(codeType, ""));
    }

    private void resetWechatType() {
        Tools.getInstance().setWechat_type(0);
    }

    //增加签到记录
    private void addSignRecord() {
        showProgressDialog();
        mPresenter.addSignRecord(Tools.getInstance().getUserToken());
        resetWechatType();
    }

    /**
     * @param result 福利领取详情
     */
    @Override
    public void getAwardDetailSuccess(CrActiveStatusBean result) {
        super.getAwardDetailSuccess(result);
        // isvoucher updated here is the value the redirect check in getSignDetailSuccess uses; if
        // the sign detail reply comes first, that check still sees the intent extra.
        dismissProgressDialog();
        if (result != null) {
            isvoucher = result.getIsvoucher();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSignDetailSuccess(SignDetailBean result) {
        super.getSignDetailSuccess(result);
        dismissProgressDialog();
        if (result != null) {
            tv_sign_days.setText("已累计签到" + result.getDays() + "天");
            tv_sign_share_days.setText("已累计分享" + result.getDays() + "天");
            tv_sign_share_now_days.setText("在快提分学习技巧的第" + result.getDays() + "天");
            signedDays = result.getDays();
            // The list is only replaced when the server sends at least one day; an empty or
            // missing list leaves the previous records on screen.
            if (result.getDaylist() != null && result.getDaylist().size() > 0) {
                firstSignDay = result.getDaylist().get(0).getDate_time();
                dateList.clear();
                dateList.addAll(result.getDaylist());
                // Only an exact count of 7 switches the adapter to its all-days mode; 8 or more
                // does not.
                if (result.getDays() == 7) {
                    signShowItemAdapter.setAllDays(true);
                }
                signShowItemAdapter.notifyDataSetChanged();
            }
            // For example days = 9 with isvoucher = 0 redirects to the reward screen and finishes
            // this one; with isvoucher = 1 the user stays.
            if (result.getDays() >= 7 && isvoucher == 0) {
                startToLearnAwardAct();
            }
        }
    }

    /**
     * Appends seven blank records (not signed, values 0) starting today and moving one day forward
     * each time; dateList is not cleared first, so they add to any records already present.
     */
    public void getSevenDate() {
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //  1、设置当前日期
        String patterStr = format.format(new Date());
        //正在查询签到记录的日历
        int curRecordYear, curRecordMonth, curRecordDay;
        Logger.loge("今日日期：", patterStr);
        // The formatted string is split at its first and last dash to get year, month and day as
        // integers.
        int start = patterStr.indexOf("-");
        int end = patterStr.lastIndexOf("-");
        curRecordYear = Integer.parseInt(patterStr.substring(0, start));
        curRecordMonth = Integer.parseInt(patterStr.substring(start + 1, end));
        curRecordDay = Integer.parseInt(patterStr.substring(end + 1));
        Logger.loge("curRecordYear：" + curRecordYear, "curRecordMonth:" + curRecordMonth + "|curRecordDay:" + curRecordDay);
        if (!TextUtils.isEmpty(patterStr)) {
            Logger.loge("测试设置日期前：", "" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar months are zero-based
            calendar.set(curRecordYear, curRecordMonth - 1, curRecordDay);
            Logger.loge("测试设置日期后：", "" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            stringBuilder.setLength(0);
            // 拼接日期字符串
            stringBuilder.append(calendar.get(Calendar.YEAR));
            stringBuilder.append("-");
            // Adds 1 back to the zero-based month and zero-pads one-digit values, so month 3
            // becomes "03" and 12 stays "12", matching the yyyy-MM-dd form the server uses.
            int month = calendar.get(Calendar.MONTH) + 1;
            if (month < 10) {
                stringBuilder.append("0");
                stringBuilder.append(month);
            } else {
                stringBuilder.append(month);
            }
            stringBuilder.append("-");
            // Same padding for the day: 9 becomes "09".
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                stringBuilder.append("0");
                stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
            }
            String patternStrItem = stringBuilder.toString();
            Logger.loge("日期patternStr：", patternStrItem);
            SignRecordBean signRecordBean = new SignRecordBean(patternStrItem, 0, 0);
            dateList.add(signRecordBean);
            // 日历翻页
            calendar.add(Calendar.DATE, 1);
        }

        signShowItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCouponSuccess(String result) {
        dismissProgressDialog();
        startToLearnAwardAct();
    }

    /**
     * Finishing removes this screen from the back stack, so back from the reward screen does not
     * return here.
     */
    private void startToLearnAwardAct() {
        startActivity(new Intent(LearnSignTimeActivity.this, LearnAwardActivity.class));
        finish();
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        showToast(msg);
    }

    /**
     * @param result 获取个人二维码
     */
    @Override
    public void getAgentQRcodeSuccess(ExtendQRcodeBean result) {
        super.getAgentQRcodeSuccess(result);
        dismissProgressDialog();
        // With codeType 1 a server QR URL is shown directly; an empty or null reply starts the
        // local build chain via getCourseID. A codeType 2 reply only dismisses the dialog.
        if (codeType == 1) {
            if (result != null && !TextUtils.isEmpty(result.getQr_code())) {
                GlideUtils.normalLoad(context, result.getQr_code(), R.drawable.icon_subject_default, img_sign_share_qrcode);
            } else {
                getCourseID();
            }
        }
    }

    /**
     * @param result 获取课程信息
     */
    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean result) {
        super.checkCourseStatusSuccess(result);
        dismissProgressDialog();
        if (result != null) {
            // Nothing is built if the reply is null, leaving the QR view with whatever it showed
            // before.
            buildQRcode(result.getCourse_id());
        }
    }

    private void getCourseID() {
        showProgressDialog();
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
    }

    private void buildQRcode(String courseID) {
        // The QR content carries the user id and course id as query parameters; initLogoBitmap
        // then fetches the logo that the handler merges into the code.
        url = "http://www.app.example/api/wx/wxcode?userid=" + Tools.getInstance().getUserBean(this).getUserid() + "&courseid=" + courseID;
        Logger.loge("share-url", url);
        initLogoBitmap();
    }

    /**
     * 让图片圆角展示
     */
    @SuppressLint("CheckResult")
    private void initLogoBitmap() {
        // Corner radius of 60 px is applied to the logo, with the default subject icon used when
        // the URL is null or loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(60))
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);
        Glide.with(LearnSignTimeActivity.this)
                .asBitmap()
                .load(getString(R.string.sign_share_logo_url))
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int logoW = resource.getWidth();
                        int logoH = resource.getHeight();

                        int left = logoW / 2;
                        int top = logoH / 2;

                        Bitmap mergeBitmap = Bitmap.createBitmap(logoW + 120, logoH + 120, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(mergeBitmap);
                        canvas.drawColor(Color.WHITE);
                        int width = canvas.getWidth();
                        int height = canvas.getHeight();

                        int centerX = width / 2;
                        int centerY = height / 2;
                        // The logo bitmap is passed through the handler so the QR build, view
                        // update and upload happen in handleMessage on the handler's thread.
                        Message logoMsg = new Message();
                        logoMsg.obj = resource;
                        //让logo生成与二维码合成
                        handler.sendMessage(logoMsg);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            //回调显示
            Bitmap logoBitmap = (Bitmap) msg.obj;
            // Draws a 200 dp square black-on-white code encoding url, with the received logo
            // placed in it.
            Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(
                    url,
                    Utility.dp2Px(200.0F),
                    Utility.dp2Px(200.0F),
                    "UTF-8", "H", "1",
                    Color.BLACK,
                    Color.WHITE,
                    logoBitmap,
                    0.25F,
                    null);
            img_sign_share_qrcode.setImageBitmap(qrcodeBitmap);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compressed at quality 100 into memory, then uploaded as a .jpg; success triggers a
            // codeType 2 report to the server.
            qrcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();
            uploadImg("jpg", bytes);
        }
    };

    public void confirmFreeCouponDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_receive_coupon);
        TextView tv_dialog_receive_coupon = tipsSingleDialog.findViewById(R.id.tv_dialog_receive_coupon);
        tv_dialog_receive_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so this button is the only way out; the coupon
                // success callback then opens the reward screen.
                tipsSingleDialog.dismiss();
                showProgressDialog();
                mPresenter.getCoupon(Tools.getInstance().getUserToken());
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    protected void initListener() {
        tv_click_to_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons run the same check-and-share path.
                shareDialog();
            }
        });
        tv_sign_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
    }

    private void uploadImg(String srcType, byte[] bytes) {
        // Set before the upload starts so the getAgentQRcode reply from onUploadOk is treated as a
        // report, not as a request for a stored code.
        codeType = 2;
        showProgressDialog();
        ossUtil.startUploadByteImg(oss, srcType, bytes, new UploadImageSubListener() {
            @Override
            public void onUploadOk(String filePath) {
                mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(2, filePath));
            }

            @Override
            public void onUploadFailure() {
                // On failure the dialog is closed here because no further request will close it.
                dismissProgressDialog();
                showToast("图片上传失败，请刷新", Gravity.CENTER);
            }
        });
    }
    private void shareDialog() {
        //点击分享首先判断是否已经签到，如果已签到，提示”今日已签“
        if (dateList.size() > 0) {
            String patterStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (SignRecordBean item : dateList) {
                if (patterStr.equals(item.getDate_time()) && item.getIssign() == 1) {
                    showToast("今日已签", Gravity.CENTER);
                    return;
                }
            }
        }
        // The timeline share is sent before the sign record is added; the sign request runs even
        // when the poster bitmap could not be made.
        friendShare();
        addSignRecord();
    }


    /**
     * Same as friendShare, but sends the poster to a single chat (WXSceneSession) instead of the
     * timeline.
     */
    private void wechatShare() {
        Bitmap bitmapByView = createBitmapByView();
        if (bitmapByView != null) {
            WXImageObject imageObject = new WXImageObject(bitmapByView);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // The thumbnail is scaled from the full bitmap before that bitmap is recycled, since a
            // recycled bitmap can no longer be read.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapByView, THUMB_SIZE, THUMB_SIZE, true);
            bitmapByView.recycle();
            msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = getTransaction();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            msgApi.sendReq(req);
        }
    }

    private void friendShare() {
        Bitmap bitmapByView = createBitmapByView();
        if (bitmapByView != null) {
            WXImageObject imageObject = new WXImageObject(bitmapByView);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // Thumbnail first, then recycle; reversing these two lines would read a recycled
            // bitmap.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapByView, THUMB_SIZE, THUMB_SIZE, true);
            bitmapByView.recycle();
            msg.thumbData = Utility.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = getTransaction();
            req.message = msg;
            // Posts to the WeChat timeline (moments) scene.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            msgApi.sendReq(req);
        }
    }

    /**
     * inflate布局获取微信分享需要的图片
     *
     * @return 视图获取到的图片（截图）
     */
    private Bitmap createBitmapByView() {
        //初始化视图
        LayoutInflater inflater = LayoutInflater.from(this);
        View shareView = inflater.inflate(R.layout.inflate_share_bitmap_code, null, false);
        ImageView img_share_qrcode_header = shareView.findViewById(R.id.img_share_qrcode_header);
        TextView tv_share_qrcode_name = shareView.findViewById(R.id.tv_share_qrcode_name);
        TextView tv_share_qrcode_days = shareView.findViewById(R.id.tv_share_qrcode_days);
        ImageView img_share_qrcode = shareView.findViewById(R.id.img_share_qrcode);

        Logger.loge("avatar", "" + Tools.getInstance().getUserBean(this).getAvatar());
        // Both casts need the image views to hold BitmapDrawables: the avatar comes from the
        // hidden img_sign_header_temp and the QR from img_sign_share_qrcode.
        BitmapDrawable shareDrawable = (BitmapDrawable) img_sign_header_temp.getDrawable();
        img_share_qrcode_header.setImageBitmap(shareDrawable.getBitmap());
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(this).getNickname())) {
            tv_share_qrcode_name.setText(Tools.getInstance().getUserBean(this).getNickname());
        }
        // Copies the day text set in getSignDetailSuccess, so the poster shows the count from the
        // last reply.
        tv_share_qrcode_days.setText(tv_sign_share_now_days.getText().toString());
        BitmapDrawable qrcodeDrawable = (BitmapDrawable) img_sign_share_qrcode.getDrawable();
        img_share_qrcode.setImageBitmap(qrcodeDrawable.getBitmap());

        //获取视图实际高度
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //全部按照px进行计算
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        // layout must follow measure; without it getWidth and getHeight stay 0 and createBitmap
        // would fail.
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so transparent parts of the layout do not show up black in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        shareView.draw(canvas);
        return bitmap;
    }

    //url的形式加载网络图片
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            //设置6秒超时
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private String getTransaction() {
        try {
            // Rebuilds a WeChat request from the launch extras to reuse its transaction id; any
            // exception yields an empty string.
            GetMessageFromWX.Req getMessageReq = new GetMessageFromWX.Req(bundle);
            return getMessageReq.transaction;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void initView() {
        tv_click_to_sign = findViewById(R.id.tv_click_to_sign);
        tv_sign_days = findViewById(R.id.tv_sign_days);
        tv_sign_share_days = findViewById(R.id.tv_sign_share_days);
        rv_sign_show_day = findViewById(R.id.rv_sign_show_day);


        img_sign_header_temp = findViewById(R.id.img_sign_header_temp);
        img_sign_share_header = findViewById(R.id.img_sign_share_header);
        tv_sign_share_name = findViewById(R.id.tv_sign_share_name);
        tv_sign_share_now_days = findViewById(R.id.tv_sign_share_now_days);
        img_sign_share_qrcode = findViewById(R.id.img_sign_share_qrcode);
        tv_sign_go_share = findViewById(R.id.tv_sign_go_share);
        cst_sign = findViewById(R.id.cst_sign);
        // The adapter is bound to dateList here, before initData fills it.
        signShowItemAdapter = new SignShowItemAdapter(LearnSignTimeActivity.this, dateList, onItemClickCallback);
        rv_sign_show_day.setAdapter(signShowItemAdapter);
        GlideUtils.circleLoad(LearnSignTimeActivity.this, Tools.getInstance().getUserBean(this).getAvatar(), R.drawable.icon_user_default_header, img_sign_share_header);
        // The hidden image loaded here is the avatar source for the share poster, read in
        // createBitmapByView.
        GlideUtils.circleLoad(LearnSignTimeActivity.this, Tools.getInstance().getUserBean(this).getAvatar(), R.drawable.icon_user_default_header, img_sign_header_temp);
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(this).getNickname())) {
            tv_sign_share_name.setText(Tools.getInstance().getUserBean(this).getNickname());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_learn_sign_time;
    }
}
