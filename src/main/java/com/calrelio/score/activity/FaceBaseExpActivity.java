/*
 * Runs the face liveness check screen on top of the face SDK's detection activity and reports the
 * outcome to the caller through the activity result code. A non-cancellable timeout dialog lets
 * the user either restart detection or leave the screen. The two submit methods post a JSON body
 * to the backend root with a member token header, run the call synchronously on the calling
 * thread, close the shared progress dialog and then finish with RESULT_OK or 275. The progress
 * dialog is built lazily once and reused by later calls.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.mvp.SubmitFaceParam;
import com.calrelio.score.mvp.SubmitLogParam;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TimeoutDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 活体检测接口基础示例
 */

public class FaceBaseExpActivity extends FaceDetectActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    private String base64ImageByte;
    /**
     * Created in onCreate and shared by both submit methods, so they need onCreate to have run
     * first.
     */
    private OkHttpClient okHttpClient;
    private TimeoutDialog mTimeoutDialog;
    private AppCompatDialog progressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okHttpClient = new OkHttpClient();
        BaseApplication.addDestroyActivity(FaceBaseExpActivity.this, "FaceDetectExpActivity");
    }

    private void showMessageDialog() {
        // A new dialog is built on each call, and this field then refers only to the latest one,
        // which onRecollect and onReturn dismiss.
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        // With both cancel routes off, the dialog closes only through the onRecollect or onReturn
        // buttons.
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        // Calls the lifecycle method directly so detection pauses while the dialog is up;
        // onRecollect pairs it with onResume().
        onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // mViewBg comes from the detection superclass and is hidden before detection resumes.
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        // Closes the dialog and leaves the check; onResume() is not called again here.
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        finish();
    }

    /**
     * 提交人脸注册
     */
    private void submitFace(String logId, String faceToken) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("log_id", logId);
        builder.addFormDataPart("face_token", faceToken);
        // The JSON body carries the same two values through SubmitFaceParam, serialized by Gson.
        RequestBody postJson = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new SubmitFaceParam(logId, faceToken)));
        Request request = new Request.Builder()
                .url(getString(R.string.backend_root) + "/facereg")
                .addHeader("membertoken", Tools.getInstance().getUserBean(this).getMembertoken())
                .post(postJson)
                .build();
        try {
            // execute() blocks until the server replies or the call throws.
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                dismissProgressDialog();
                // Only a 2xx reply stores logId as the user's login id before the screen closes.
                Tools.getInstance().updateUserLoginID(this,logId);
                finishWithResult(RESULT_OK);
            } else {
                dismissProgressDialog();
                // Any non-2xx reply or exception ends the screen with result 275. The progress
                // dialog is closed on every path first.
                finishWithResult(275);
            }

        } catch (Exception e) {
            dismissProgressDialog();
            finishWithResult(275);
        }
    }

    /**
     * 面部验证
     */
    private void submitFaceLog(String status) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("status", status);
        // The body is SubmitLogParam wrapping the status string, serialized as JSON.
        RequestBody postJson = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new SubmitLogParam(status)));
        Request request = new Request.Builder()
                .url(getString(R.string.backend_root) + "/facelog")
                .addHeader("membertoken", Tools.getInstance().getUserToken())
                .post(postJson)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Dismissed once before the branch, so both the 2xx and non-2xx results close it.
            dismissProgressDialog();
            if (response.isSuccessful()) {
                finishWithResult(RESULT_OK);
            } else {
                finishWithResult(275);
            }
        } catch (Exception e) {
            dismissProgressDialog();
            finishWithResult(275);
        }
    }

    private void finishWithResult(int resultState) {
        // The code is set before finish() so the calling activity receives it in its result.
        setResult(resultState);
        finish();
    }


    public void  showProgressDialog(){
        // Built only on the first call; a second call skips this block and just shows the existing
        // dialog.
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tvProgressMessage = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView ivFrameLoading = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(ivFrameLoading);
            tvProgressMessage.setText("加载中……");
        }
        // Avoids calling show() on a dialog that is already visible.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, which lets every submit
     * path call it unconditionally.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
