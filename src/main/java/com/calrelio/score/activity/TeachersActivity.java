/*
 * Lists the student's teachers, saves a tapped teacher's picture to the gallery, and sends written
 * feedback with up to three uploaded photos. Tapping a teacher records the tap through the
 * presenter and loads the picture with Glide. The bitmap passes through the handler to a
 * background thread that writes a PNG, and the handler then adds that file to the gallery.
 * Feedback photos are picked with PictureSelector after a storage-permission check and uploaded
 * one by one to OSS, with the returned URLs kept in imgUrlList. Submitting joins those URLs with
 * commas and sends them with the trimmed text.
 */
package com.calrelio.score.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.TeachersItemAdapter;
import com.calrelio.score.adapter.UploadInfoImageAdapter;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.listener.UploadImageListener;
import com.calrelio.score.listener.UploadImageSubListener;
import com.calrelio.score.mvp.AddTeacherParam;
import com.calrelio.score.mvp.FeedbackParam;
import com.calrelio.score.mvp.TeachersBean;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.OssUtil;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeachersActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback {

    private TextView tv_teacher_student_name;
    private TextView tv_main_msg_count;
    private TextView tv_teacher_now_time;
    private RecyclerView rv_teacher_list;
    private TeachersItemAdapter teachersItemAdapter;
    private RecyclerView rv_perfect_info_album;
    /**
     * Request code that onActivityResult checks to pick out the album result.
     */
    private final int CHOOSE_IMG_REQUEST = 0X109;
    private UploadInfoImageAdapter imgAdapter;
    /**
     * ossUtil and oss are created in onCreate and used by every later album and upload call.
     */
    private OssUtil ossUtil;
    private OSS oss;
    private TextView tv_feedback_to_hm;
    private EditText editTextTextPersonName2;
    /**
     * The adapter gets this same list object in initView, so it is refilled in place rather than
     * reassigned.
     */
    private List<TeachersBean> teacherList = new ArrayList<>();
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * selImgList holds every picked image shown as a thumbnail, while imgUrlList holds only the
     * URLs of uploads that have finished.
     */
    private ArrayList<LocalMedia> selImgList = new ArrayList<>();
    private ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * Passed to the image adapter as its limit, and used to work out how many more images the
     * album may return.
     */
    private int CHOOSE_IMG_MAX_COUNT = 3;
    /**
     * Built on the main thread along with the activity, so handleMessage runs there. Two kinds of
     * message arrive: an arg1 of 1 carries a saved file's path, and any other value carries a
     * Bitmap still to be written.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Path message from saveBitmapToFile's worker thread, sent once the PNG is on
                // disk.
                if (msg.arg1 == 1) {
                    File imageFile = new File((String) msg.obj);
                    try {
                        // The gallery title is the saved file's own name.
                        MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                    } catch (FileNotFoundException e) {
                        // If the gallery insert fails, the scan broadcast and the success toast
                        // below still run.
                        e.printStackTrace();
                    }
                    // 发送广播通知系统去扫描SD 卡
                    Intent img_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(imageFile);
                    img_intent.setData(uri);
                    sendBroadcast(img_intent);
                    Toast.makeText(TeachersActivity.this, "学管老师微信保存成功，您可以在相册中查看", Toast.LENGTH_LONG).show();
                    Logger.loge("", "图片保存图库成功:" + msg.obj);
                } else {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    saveBitmapToFile(bitmap);
                }
            }
        }
    };
    private String fileName;
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // position indexes teacherList, the same list the adapter displays.
            String wxQrUrl = teacherList.get(position).getWxpic();
            if (!TextUtils.isEmpty(wxQrUrl)) {
                // The picture is saved and the tap recorded only when the teacher has a picture
                // URL; otherwise only a toast appears.
                initSaveBitmap(wxQrUrl);
                addTeacherRecord(teacherList.get(position).getId());
            } else {
                showToast("数据为空", Gravity.CENTER);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers);
        initView();
        initListener();
        ossUtil = new OssUtil();
        // Must be set before any album or upload callback runs, since those callbacks read ossUtil
        // and oss.
        oss = ossUtil.getOSSToken(this);
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        // The list comes back in getTeacherListSuccess.
        mPresenter.getTeacherList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getTeacherListSuccess(List<TeachersBean> list) {
        super.getTeacherListSuccess(list);
        dismissProgressDialog();
        // A null or empty result keeps whatever teachers are already shown.
        if (list != null && list.size() > 0) {
            teacherList.clear();
            teacherList.addAll(list);
            teachersItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        tv_feedback_to_hm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and shows the hint
                // toast instead of sending.
                String feedback = editTextTextPersonName2.getText().toString().trim();
                if (!TextUtils.isEmpty(feedback)) {
                    showProgressDialog();
                    // Only URLs of finished uploads are included, so an image still uploading at
                    // this moment is left out.
                    mPresenter.feedback(Tools.getInstance().getUserToken(), new FeedbackParam(feedback, getUploadImgUrl()));
                } else {
                    showToast("请填写你的评价~ (0/50)", Gravity.CENTER);
                }
            }
        });
    }

    @Override
    public void requestSuccess(String detail) {
        super.requestSuccess(detail);
        showToast(detail, Gravity.CENTER);
    }

    /**
     * Joins the uploaded URLs with commas: ["a","b"] gives "a,b", and no uploads give an empty
     * string.
     */
    private String getUploadImgUrl() {
        StringBuilder sb = new StringBuilder();
        for (String s : imgUrlList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private void addTeacherRecord(String id) {
        showProgressDialog();
        mPresenter.addTeacherRecord(Tools.getInstance().getUserToken(), new AddTeacherParam(id));
    }

    private void initSaveBitmap(String wxQrUrl) {
        // Corners are rounded with radius 60 before the bitmap is delivered, and the default icon
        // is used when the URL is null or fails to load.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(60))
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);
        Glide.with(this)
                .asBitmap()
                .load(wxQrUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Message message = new Message();
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 保存图片到本地
     *
     * @param curBitmap 要保存的图片
     */
    private void saveBitmapToFile(Bitmap curBitmap) {
        // Files go under the app's external files folder, in ktf/img.
        String path = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(), File.separator, "ktf",
                File.separator, "img", File.separator).toString();
        File folder = new File(path);
        //判断是否存在该文件
        if (!folder.exists()) {
            folder.mkdirs();//不存在就创建该文件
        }
        // Named by the current time in milliseconds, so each save creates a new file.
        fileName = System.currentTimeMillis() + ".png";
        Logger.loge("", "path:" + path + "|fileName:" + fileName);
        File imageFile = new File(path, fileName);
        // The PNG is written off the main thread, and the handler brings the gallery update and
        // toast back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    curBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    Message message = new Message();
                    message.obj = imageFile.getAbsolutePath();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                    Logger.loge("", "图片生成成功:" + imageFile.getAbsolutePath());
                } catch (IOException fe) {
                    fe.printStackTrace();
                }

            }
        }).start();
    }


    private boolean hasStoragePermission() {
        // Runtime permissions exist only from Android M on, so older versions always get true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = PermissionUtils.isGranted(permissions);
            if (!result) {
                Logger.loge("face_play", "permissions");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_IMG_REQUEST:
                List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
                // New picks are appended after earlier ones, but only this batch is uploaded.
                selImgList.addAll(medias);
                imgAdapter.setData(selImgList);
                callImageUpload(medias);
                break;
        }
    }

    private void callImageUpload(List<LocalMedia> medias) {
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia localMedia = medias.get(i);
            String fileName = localMedia.getFileName();
            // Takes the text after the last dot, so "photo.jpg" gives "jpg". A name without a dot
            // gives the whole name, since lastIndexOf returns -1.
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            // The compressed copy is what gets uploaded.
            String currentPath = localMedia.getCompressPath();
            uploadImg(suffix, currentPath, localMedia);
        }
    }

    private void uploadImg(String suffix, String path, LocalMedia localMedia) {
        // Each upload shows the dialog, and each of its callbacks dismisses it.
        showProgressDialog();
        // Uploads go to OSS under "feedback". On success, the URL is stored both on the image and
        // in imgUrlList.
        ossUtil.startUploadImg(oss, suffix, path, "feedback", new UploadImageSubListener() {
            @Override
            public void onUploadOk(String url) {
                Logger.loge("图片上传成功", "图片上传成功");
                dismissProgressDialog();
                // URLs are appended in the order uploads complete, which can differ from selection
                // order. The image keeps its URL, so deleting its thumbnail can drop it.
                localMedia.setCustomData(url);
                imgUrlList.add(url);
            }

            @Override
            public void onUploadFailure() {
                Logger.loge("图片上传失败", "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        tv_teacher_student_name = findViewById(R.id.tv_teacher_student_name);
        tv_main_msg_count = findViewById(R.id.tv_main_msg_count);
        tv_teacher_now_time = findViewById(R.id.tv_teacher_now_time);
        rv_teacher_list = findViewById(R.id.rv_teacher_list);
        rv_perfect_info_album = findViewById(R.id.rv_perfect_info_album);
        tv_feedback_to_hm = findViewById(R.id.tv_feedback_to_hm);
        editTextTextPersonName2 = findViewById(R.id.editTextTextPersonName2);
        // uploadListener is a field initializer, so it is already set here even though it is
        // declared further down.
        teachersItemAdapter = new TeachersItemAdapter(this, teacherList, onItemClickCallback);
        rv_teacher_list.setAdapter(teachersItemAdapter);
        imgAdapter = new UploadInfoImageAdapter(this, uploadListener, CHOOSE_IMG_MAX_COUNT);
        rv_perfect_info_album.setAdapter(imgAdapter);
        imgAdapter.setData(selImgList);
        tv_teacher_student_name.setText("你好，“" + Tools.getInstance().getUserBean(this).getNickname() + "”同学！");
        tv_teacher_now_time.setText(Utility.StringNowDate());
    }

    private UploadImageListener uploadListener = new UploadImageSubListener() {
        @Override
        public void onItemClick(String currentPosition, int type) {
            // Counts finished uploads, not selected images: with one URL stored, the album may
            // return two more.
            int locaImgCount = CHOOSE_IMG_MAX_COUNT - imgUrlList.size();
            // Only the "1" position opens the album; any other value does nothing.
            if ("1".equals(currentPosition)) {
                if (hasStoragePermission()) {
                    ossUtil.openImgAblum(TeachersActivity.this,
                            locaImgCount, CHOOSE_IMG_REQUEST);
                } else {
                    confirmNormalDialog("", "上传照片需要获取存储权限，是否继续", "继续", false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            // The outcome comes back to onGranted or onDenied on this activity.
                            PermissionUtils.permission(permissions).callback(TeachersActivity.this).request();
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }
            }
        }

        @Override
        public void onItemDelClick(String currentPosition, int type) {
            if (selImgList.size() > 0) {
                // type is the index removed from selImgList. Its uploaded URL leaves imgUrlList
                // too, so the deleted image is not sent and frees its slot.
                imgUrlList.remove(selImgList.get(type).getCustomData());
                selImgList.remove(type);
                imgAdapter.setData(selImgList);
            }
        }

        @Override
        public void onUploadFailure() {

        }
    };

    @Override
    public void onGranted() {
        // After the grant, the album opens with the same remaining count the click would have
        // used.
        ossUtil.openImgAblum(TeachersActivity.this,
                CHOOSE_IMG_MAX_COUNT - imgUrlList.size(), CHOOSE_IMG_REQUEST);
    }

    @Override
    public void onDenied() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_teachers;
    }
}
