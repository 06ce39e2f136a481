/*
 * Runs the SDK's liveness-check screen and, after a successful check, verifies the user's face
 * against a remote library before handing a result code back to the caller. onLivenessCompletion
 * selects the best-scored source image into base64ImageByte, and getBdToken then asks the backend
 * for an access token without blocking. In that callback, a user with no stored log_id is enrolled
 * through addToBdLibrary and submitFace, while an enrolled user is matched through searchFace and
 * submitFaceLog. Those later requests block on the OkHttp worker thread, and each result goes
 * through finishWithResult, whose finish override closes the progress dialog. A reminder timeout
 * shows TimeoutDialog instead, and its buttons either resume the check or leave.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calrelio.score.R;
import com.calrelio.score.mvp.BaiduTokenBean;
import com.calrelio.score.mvp.BaiduTokenResponse;
import com.calrelio.score.mvp.BdFaceLibraryResponse;
import com.calrelio.score.mvp.BdFaceSearchResponse;
import com.calrelio.score.mvp.BdFaceBean;
import com.calrelio.score.mvp.BdFaceLibraryParam;
import com.calrelio.score.mvp.BdFaceSearchParam;
import com.calrelio.score.mvp.SearchFaceBean;
import com.calrelio.score.mvp.SubmitFaceParam;
import com.calrelio.score.mvp.SubmitLogParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TimeoutDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as its own TimeoutDialog listener, so retry maps to onRecollect and return maps to
 * onReturn.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    /**
     * Recreated on each timeout; both dialog handlers check it for null before dismissing.
     */
    private TimeoutDialog mTimeoutDialog;
    /**
     * Taken from the intent extra "activity_type", or 0 when that extra is missing.
     */
    private int activity_type;

    /**
     * Message what 0 shows the progress dialog and any other value hides it, mirroring handlerMsg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        }
    };

    /**
     * Created in onCreate and reused by the token request and every chained face and backend call;
     * getBdToken needs it to be set.
     */
    private OkHttpClient okHttpClient;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Logger.e("FaceLivenessExpActivity");
        activity_type = getIntent().getIntExtra("activity_type", 0);
        okHttpClient = new OkHttpClient();
    }

    /**
     * actionStep goes only to the base class. Verification starts only when status is OK and the
     * inherited mIsCompletion is set. A reminder timeout shows the inherited background view plus
     * the timeout dialog, and other statuses get only the base handling.
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int actionStep) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, actionStep);
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    /**
     * 从本次采集的图片组中选取最优的一张图片
     */
    private void getBestImage(HashMap<String, ImageInfo> imageCropMap, HashMap<String, ImageInfo> imageSrcMap) {
        // Keys are parsed by taking their third underscore-separated part as a float. A key with
        // fewer parts or a non-numeric part throws from inside the sort.
        if (imageCropMap != null && imageCropMap.size() > 0) {
            //排序
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(imageCropMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    // Puts the highest score first, because o2 is compared against o1; e.g. 0.71,
                    // 0.95 and 0.88 order as 0.95, 0.88, 0.71.
                    return Float.valueOf(o2.getKey().split("_")[2]).compareTo(Float.valueOf(key1));
                }
            });
        }

        // A null or empty source map ends here: no image is chosen, no token is requested and the
        // screen stays open.
        if (imageSrcMap != null && imageSrcMap.size() > 0) {
            //排序
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(imageSrcMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    return Float.valueOf(o2.getKey().split("_")[2]).compareTo(Float.valueOf(key1));
                }
            });
            for (int i = 0; i < list.size(); i++) {
                // Stores the top entry's base64 text, the image that addToBdLibrary or searchFace
                // will send.
                base64ImageByte = list.get(0).getValue().getBase64();
                list.get(0).getValue().getBase64();
                break;
            }

            // Runs only once base64ImageByte holds an image, which both face requests need.
            getBdToken();
        }
    }

    /**
     * The dialog cannot be cancelled by back press or outside touch. onPause() is then invoked
     * directly so the base class pauses while the dialog is visible, and onRecollect pairs it with
     * onResume().
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }

    @Override
    public void finish() {
        // Closing the progress dialog here covers every finishWithResult path, even ones that skip
        // handlerMsg(1).
        super.finish();
        dismissProgressDialog();
    }

    /**
     * Hides the timeout dialog and background view, then resumes the liveness check paused by
     * showMessageDialog.
     */
    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    /**
     * Calls finish() without setting a result code itself.
     */
    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        finish();
    }

    /**
     * Invoked directly from the network code rather than via handler: 0 shows the progress dialog,
     * anything else hides it.
     */
    private void handlerMsg(int what) {
        if (what == 0) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    //获取百度token
    private void getBdToken() {
        // Shows the dialog first; each failure path in the callback hides it and returns 273.
        handlerMsg(0);
        Request request = new Request.Builder().
                url(getString(R.string.backend_root) + "/baiduaccesstoken").build();
        // Asynchronous: the callbacks run on an OkHttp worker thread, which is the thread the
        // blocking calls in addToBdLibrary and searchFace run on.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handlerMsg(1);
                finishWithResult(273);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception while reading or parsing, for instance a null body or
                    // malformed JSON, drops to the catch and finishes with 273.
                    String data = response.body().string();
                    Gson gson = new Gson();
                    BaiduTokenBean tokenBean = gson.fromJson(data, BaiduTokenResponse.class).getData();
                    if (tokenBean != null) {
                        // A null or empty stored log_id means the user is not yet enrolled. After
                        // submitFace saves one, later runs take searchFace.
                        if (TextUtils.isEmpty(Tools.getInstance().getUserBean(FaceLivenessExpActivity.this).getLog_id())) {
                            //首次认证 执行第一步 人脸认证并设置至百度人脸库
                            addToBdLibrary(tokenBean.getAccess_token());
                        } else {
                            //执行第二步 在百度人脸库中搜索比对人脸
                            searchFace(tokenBean.getAccess_token());
                        }
                    } else {
                        handlerMsg(1);
                        finishWithResult(273);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerMsg(1);
                    finishWithResult(273);
                }
            }
        });
    }

    //添加用户至百度人脸库
    private void addToBdLibrary(String access_token) {
        // The access token is part of the query string, so the URL is masked before logging.
        String url = getString(R.string.face_rest_root) + "rest/2.0/face/v3/faceset/user/add?access_token=" + access_token;
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        Gson gson = new Gson();
        // Sends base64ImageByte, so getBestImage must have set it before this runs.
        RequestBody addParam = RequestBody.create(mediaType, gson.toJson(
                new BdFaceLibraryParam(base64ImageByte, "BASE64", "ktf001", Tools.getInstance().getUserBean(this).getUserid(),
                        "REPLACE", "NORMAL")
        ));

        Request request = new Request.Builder().url(url).post(addParam).build();

        // 日志中隐藏access_token
        Logger.e("face_add:" + url.replace("access_token=" + access_token, "access_token=***"));

        try {
            // Blocks the worker thread that entered through getBdToken's callback.
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseContent = response.body().string();
                BdFaceLibraryResponse libraryResponse = gson.fromJson(responseContent, BdFaceLibraryResponse.class);
                // If the reply carries no result, result.getFace_token() throws
                // NullPointerException; the catch turns that into 274, like a non-2xx status.
                BdFaceBean result = libraryResponse.getResult();
                String log_id = libraryResponse.getLog_id();
                submitFace(log_id, result.getFace_token());

            } else {
                response.close();
                handlerMsg(1);
                finishWithResult(274);
            }
        } catch (Exception e) {
            handlerMsg(1);
            finishWithResult(274);
        }
    }

    //提交人脸识别数据
    private void submitFace(String log_id, String face_token) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("log_id", log_id);
        builder.addFormDataPart("face_token", face_token);
        Gson gson = new Gson();
        // JSON body with the log_id and face_token from the library reply, sent with the user's
        // membertoken header.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(
                new SubmitFaceParam(log_id, face_token)
        ));
        Request request = new Request.Builder().
                url(getString(R.string.backend_root) + "/facereg")
                .addHeader("membertoken", Tools.getInstance().getUserBean(this).getMembertoken())
                .post(requestBody).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // The body is released immediately because only the status code is checked.
            response.close();
            if (response.isSuccessful()) {
                // A 2xx reply saves log_id and returns RESULT_OK. Other statuses and exceptions
                // return 275 without saving it.
                handlerMsg(1);
                //保存log_id
                Tools.getInstance().updateUserLoginID(this, log_id);
                finishWithResult(RESULT_OK);
            } else {
                handlerMsg(1);
                finishWithResult(275);
            }
        } catch (Exception e) {
            handlerMsg(1);
            finishWithResult(275);
        }
    }

    //在百度人脸库中搜索比对人脸
    private void searchFace(String access_token) {
        String url = getString(R.string.face_rest_root) + "rest/2.0/face/v3/search?access_token=" + access_token;
        MediaType mediaType = MediaType.parse("application/json");
        Gson gson = new Gson();
        // The body is kept as a string so it can be logged below as well as sent. The 60 here
        // pairs with the 60.0F score check applied to the reply.
        String body = gson.toJson(
                new BdFaceSearchParam(base64ImageByte, "BASE64", "ktf001", Tools.getInstance().getUserBean(this).getUserid(), 60)
        );
        RequestBody searchParam = RequestBody.create(mediaType, body);
        Request request = new Request.Builder().url(url).post(searchParam).build();

        // 日志中隐藏access_token
        String maskedRequest = request.toString().replace("access_token=" + access_token, "access_token=***");
        Logger.e("face_search:" + url.replace("access_token=" + access_token, "access_token=***"));
        Logger.e("face_live_search:" + maskedRequest);
        Logger.e("face_live_body:" + body);

        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                //开始提交log
                String responseContent = response.body().string();
                Logger.e("face_live_responseContent:"+responseContent);
                BdFaceSearchResponse result = gson.fromJson(responseContent, BdFaceSearchResponse.class);
                // A missing result or user_list finishes with 276, the same code used for HTTP
                // errors, exceptions and no match.
                if (result.getResult() != null && result.getResult().getUser_list() != null) {
                    List<SearchFaceBean> user_list = result.getResult().getUser_list();
                    boolean matched = false;
                    // Every entry is checked; matched turns true when any entry has the current
                    // user id and a score above 60, so 60.0 fails and 61.2 passes. An empty list
                    // leaves matched false, and entries for other user ids are ignored.
                    for (int index = 0; index < user_list.size(); index++) {
                        if (user_list.get(index).getUser_id().equals(Tools.getInstance().getUserBean(this).getUserid())) {
                            if (user_list.get(index).getScore() > 60.0F) {
                                matched = true;
                            }
                        }
                    }
                    if (matched) {
                        submitFaceLog("1");
                    } else {
                        // No handlerMsg(1) call here, but the finish override still hides the
                        // progress dialog.
                        finishWithResult(276);
                    }
                } else {
                    handlerMsg(1);
                    finishWithResult(276);
                }
            } else {
                response.close();
                handlerMsg(1);
                finishWithResult(276);
            }
        } catch (Exception e) {
            handlerMsg(1);
            finishWithResult(276);
        }
    }

    //提交认证日志
    private void submitFaceLog(String status) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("status", status);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(
                new SubmitLogParam(status)
        ));
        // The header value here comes from Tools.getUserToken() rather than from the user bean.
        Request request = new Request.Builder().
                url(getString(R.string.backend_root) + "/facelog")
                .addHeader("membertoken", Tools.getInstance().getUserToken())
                .post(requestBody).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Only the status is read: 2xx gives RESULT_OK, while any other status or an exception
            // gives 275.
            response.close();
            handlerMsg(1);
            if (response.isSuccessful()) {
                finishWithResult(RESULT_OK);
            } else {
                finishWithResult(275);
            }
        } catch (Exception e) {
            handlerMsg(1);
            finishWithResult(275);
        }
    }

    /**
     * Sets the code the caller receives, then finishes. Codes by step: 273 token, 274 library add,
     * 275 backend submit or log, 276 search and match.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Written by getBestImage and read by addToBdLibrary and searchFace; null until a check
     * completes.
     */
    private String base64ImageByte;
    /**
     * Built on first use in showProgressDialog and kept for later calls.
     */
    private AppCompatDialog progressDialog;

    public void showProgressDialog() {
        // Skips showing once the activity is finishing. The dialog is built only once and shown
        // only when hidden, so repeated calls never stack dialogs.
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tvMessage = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView ivLoading = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(ivLoading);
            tvMessage.setText("加载中……");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissProgressDialog() {
        // 关闭ProgressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
