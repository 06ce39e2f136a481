/*
 * Shows the user's promotion QR code, creating and uploading it when none exists, and saves it to
 * the gallery. initData asks the presenter for an existing code and loads its image if one
 * returns. Otherwise the course id is fetched, a link is built from user id and course id, and a
 * rounded logo loaded by Glide is posted to the handler, which encodes the link around it, shows
 * it and uploads it to OSS; the image URL is then reported back with type 2. The save button draws
 * a layout holding the current code to a bitmap, writes a PNG on a background thread, and the
 * handler adds the file to the gallery.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.listener.UploadImageSubListener;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.ExtendQRcodeBean;
import com.calrelio.score.mvp.ExtendQRcodeParam;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.OssUtil;
import com.calrelio.score.utils.QRCodeUtil;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推广用户
 */
public class ExpandUserActivity extends BaseImplActivity {

    private ImageView img_qrcode, img_qrcode_header;

    private TextView tv_qrcode_title, tv_qrcode_name, tv_qrcode_save;
    private Bundle bundle;

    /**
     * 1 while looking up an existing code, 2 once an upload starts; getAgentQRcodeSuccess acts
     * only on 1, so the report sent after an upload does not restart the chain.
     */
    private int codeType = 1;
    private ClientConfiguration conf;
    private OSS oss;
    /**
     * Created in onCreate and reused by uploadImg for every upload.
     */
    private OssUtil ossUtil;
    /**
     * courseID comes from checkCourseStatusSuccess; url is set by buildQRcode before the logo load
     * starts, so it is in place when the handler encodes it.
     */
    private String courseID, url;
    private static final int THUMB_SIZE = 150;
    private String fileName;
    /**
     * Created on the main thread and bound to its looper, so both the Glide callback and the save
     * thread hand their results here. arg1 of 1 marks a saved file path; any other value,
     * including the default 0, marks a logo bitmap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.arg1 == 1) {
                    String filePath = (String) msg.obj;
                    File file = new File(filePath);
                    try {
                        // Copies the saved file into the media store; a missing file is only
                        // logged.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Also asks the media scanner to index the file by its file URI.
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    scannerIntent.setData(uri);
                    sendBroadcast(scannerIntent);
                    Toast.makeText(ExpandUserActivity.this, "图片保存图库成功", Toast.LENGTH_LONG).show();
                    Logger.loge("", "图片保存图库成功:" + filePath);
                } else {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // Encodes url into a 200 dp square with the logo bitmap passed in; the same
                    // bitmap is shown and then sent as a quality 100 JPEG through uploadImg.
                    Bitmap qrcode = QRCodeUtil.createQRCodeBitmap(url, Utility.dp2Px(200), Utility.dp2Px(200), "UTF-8",
                            "H", "1", Color.BLACK, Color.WHITE, bitmap, 0.25F, null);
                    img_qrcode.setImageBitmap(qrcode);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    qrcode.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArray = baos.toByteArray();
                    uploadImg("jpg", byteArray);
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_expand_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        bundle = getIntent().getExtras();
        ossUtil = new OssUtil();
        oss = ossUtil.getOSSToken(this);
        img_qrcode = findViewById(R.id.img_qrcode);
        img_qrcode_header = findViewById(R.id.img_qrcode_header);
        tv_qrcode_title = findViewById(R.id.tv_qrcode_title);
        tv_qrcode_name = findViewById(R.id.tv_qrcode_name);
        tv_qrcode_save = findViewById(R.id.tv_qrcode_save);
        initListener();
        initData();
    }


    @Override
    protected void initData() {
        // Resets the mode to 1 so the response is treated as a lookup; the request carries an
        // empty image URL.
        codeType = 1;
        showProgressDialog();
        mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(),
                new ExtendQRcodeParam(codeType, ""));
    }

    /**
     * 获取课程id
     */
    private void getCourseID() {
        showProgressDialog();
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
    }

    /**
     * 生成二维码
     */
    private void buildQRcode() {
        // Stored in the field rather than passed along, because the handler reads url later when
        // encoding; courseID must already be set by checkCourseStatusSuccess.
        url = "http://www.qrcode-host.example/api/wxktf/wxcode?userid=" +
                Tools.getInstance().getUserBean(ExpandUserActivity.this).getUserid() +
                "&courseid=" + courseID;
        initLogoBitmap(url);
    }

    @Override
    protected void initListener() {
        tv_qrcode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is drawn on the main thread, where the views live; only the file
                // write runs on the new thread.
                final Bitmap curBitmap = createBitmapByView();
                // Target directory is ktf/img under the app's external files directory; mkdirs
                // creates any missing parents.
                final String pathDir = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(),
                        File.separator, "ktf", File.separator, "img", File.separator).toString();

                File file = new File(pathDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fileName = System.currentTimeMillis() + ".png";
                Logger.loge("", "path:" + pathDir + "|fileName:" + fileName);
                File fileImg = new File(pathDir, fileName);
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        // Write errors are only logged and send no message, so no toast appears;
                        // on success arg1 of 1 routes the path to the gallery branch of the
                        // handler.
                        try (FileOutputStream fos = new FileOutputStream(fileImg)) {
                            curBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            Message message = new Message();
                            message.obj = fileImg.getAbsolutePath();
                            message.arg1 = 1;
                            handler.sendMessage(message);
                            Logger.loge("", "二维码图片生成成功:" + fileImg.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });
    }

    /**
     * 保存二维码
     */
    private Bitmap createBitmapByView() {
        // Inflated without a parent and filled with the bitmap now shown in img_qrcode, so
        // img_qrcode must hold a BitmapDrawable when save is pressed.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.inflate_bitmap_code, null, false);
        ImageView img_save_qrcode = inflate.findViewById(R.id.img_save_qrcode);
        img_save_qrcode.setImageBitmap(((BitmapDrawable) img_qrcode.getDrawable()).getBitmap());
        WindowManager manager = activity.getWindowManager();
        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        // A detached view has no size until measured and laid out. Width is fixed to the screen
        // width and height capped at the screen height, so on a 1080 by 2340 screen the bitmap is
        // 1080 wide and as tall as the layout needs, up to 2340.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        inflate.measure(measureWidth, measureHeight);
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(inflate.getWidth(), inflate.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first so any transparent part of the layout comes out white in the PNG.
        canvas.drawColor(Color.WHITE);
        inflate.draw(canvas);
        return bitmap;
    }

    private void uploadImg(String suffix, byte[] data) {
        codeType = 2;
        showProgressDialog();
        // On success the image URL is reported with type 2 and getAgentQRcodeSuccess closes the
        // progress dialog; on failure it is closed here with a hint to refresh.
        ossUtil.startUploadByteImg(oss, suffix, data, new UploadImageSubListener() {
            @Override
            public void onUploadOk(String img_url) {
                mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(2, img_url));
            }

            @Override
            public void onUploadFailure() {
                dismissProgressDialog();
                showToast("图片上传失败，请刷新", Gravity.CENTER);
            }
        });
    }

    private void initLogoBitmap(String info) {
        // Corners are rounded with radius 60; if the load fails onResourceReady is not called, so
        // no code is generated and no message is posted.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(60))
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);

        Glide.with(this)
                .asBitmap()
                .load(getString(R.string.expand_logo_url))
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> glideAnimation) {
                        int logoWidth = resource.getWidth();

                        int logoHeight = resource.getHeight();
                        int rang = 60;

                        int logoCx = logoWidth / 2;
                        int logoCy = logoHeight / 2;
                        Bitmap bitmap = Bitmap.createBitmap(logoWidth + (rang * 2), logoHeight + (rang * 2), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        int width = canvas.getWidth();
                        int height = canvas.getHeight();
                        int ccx = width / 2;
                        int ccy = height / 2;

                        // Only the loaded logo is posted; arg1 stays at its default 0, which sends
                        // it down the encoding branch of the handler.
                        Message message = new Message();
                        message.obj = resource;
                        handler.sendMessage(message);

                    }
                });
    }

    @Override
    public void getAgentQRcodeSuccess(ExtendQRcodeBean extendQRcodeBean) {
        super.getAgentQRcodeSuccess(extendQRcodeBean);
        dismissProgressDialog();
        // Only lookups act: a non-empty qr_code URL is shown directly, while a null bean or empty
        // URL starts generation through getCourseID. Reports made after an upload only close the
        // dialog.
        if (codeType == 1) {
            if (extendQRcodeBean != null && !TextUtils.isEmpty(extendQRcodeBean.getQr_code())) {
                GlideUtils.normalLoad(context, extendQRcodeBean.getQr_code(),
                        R.drawable.icon_subject_default, img_qrcode);
            } else {
                getCourseID();
            }
        }
    }


    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean courseStatusBean) {
        super.checkCourseStatusSuccess(courseStatusBean);
        dismissProgressDialog();
        // A null bean stops the chain, and no code is shown.
        if (courseStatusBean != null) {
            courseID = courseStatusBean.getCourse_id();
            buildQRcode();
        }
    }

}
