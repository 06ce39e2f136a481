package com.calrelio.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.calrelio.score.listener.OnDialogClickListener;

/**
 * Base of every screen.
 * <p>
 * Template: onCreate always sets the layout that {@link #getLayout()} names (when it is not 0).
 * When {@link #isAutoInit()} returns true the base also drives the rest of the template and
 * calls initView, initData and initListener in that order; otherwise the screen calls them itself.
 * A later setContentView with the id that is already set is skipped, so screens that set their
 * own layout again do not inflate it twice.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;

    private AppCompatDialog progressDialog;
    private int contentLayoutId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        if (isAutoInit()) {
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0 && layoutResID == contentLayoutId) {
            return;
        }
        contentLayoutId = layoutResID;
        super.setContentView(layoutResID);
    }

    public int getLayout() {
        return 0;
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void initData(boolean isLoad) {
    }

    protected void initIntentData() {
    }

    /**
     * true: the base calls initView, initData and initListener after setting the layout.
     */
    protected boolean isAutoInit() {
        return false;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中……");
    }

    /**
     * Built once and reused; the isShowing check keeps repeated calls from showing it twice.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            ImageView ivFrameLoading = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(ivFrameLoading);
        }
        TextView tvProgressMessage = progressDialog.findViewById(R.id.tv_progress_message);
        tvProgressMessage.setText(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, int gravity) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Two-button dialog. The title is hidden when empty. Confirm dismisses and calls onDialogClick,
     * cancel dismisses and calls onDialogCancel. flag: whether the back key may close the dialog,
     * which then also counts as cancel.
     */
    public void confirmNormalDialog(String title, String msg, String confirmText, boolean flag,
                                    final OnDialogClickListener listener) {
        final AppCompatDialog dialog = createConfirmDialog(title, msg, confirmText, null);
        dialog.setCancelable(flag);
        dialog.setCanceledOnTouchOutside(false);
        if (flag) {
            dialog.setOnCancelListener(d -> listener.onDialogCancel());
        }
        dialog.findViewById(R.id.tv_base_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDialogClick();
        });
        dialog.findViewById(R.id.tv_base_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDialogCancel();
        });
        dialog.show();
    }

    /**
     * New-version dialog (not cancelable). Confirm opens link in a browser (ACTION_VIEW) and calls
     * onDialogClick; cancel calls onDialogCancel.
     */
    public void confirmUpdateDialog(final String link, String msg, String confirmText, String cancelText,
                                    final OnDialogClickListener listener) {
        final AppCompatDialog dialog = createConfirmDialog(null, msg, confirmText, cancelText);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_base_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (!TextUtils.isEmpty(link)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
            listener.onDialogClick();
        });
        dialog.findViewById(R.id.tv_base_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDialogCancel();
        });
        dialog.show();
    }

    private AppCompatDialog createConfirmDialog(String title, String msg, String confirmText, String cancelText) {
        AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.dialog_base_confirm);
        TextView tvTitle = dialog.findViewById(R.id.tv_base_dialog_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        TextView tvMsg = dialog.findViewById(R.id.tv_base_dialog_msg);
        tvMsg.setText(msg);
        if (!TextUtils.isEmpty(confirmText)) {
            TextView tvConfirm = dialog.findViewById(R.id.tv_base_dialog_confirm);
            tvConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            TextView tvCancel = dialog.findViewById(R.id.tv_base_dialog_cancel);
            tvCancel.setText(cancelText);
        }
        return dialog;
    }

    /**
     * Whether all the given runtime permissions are granted.
     */
    public boolean hasPermissions(String[] perms) {
        return PermissionUtils.isGranted(perms);
    }

    /**
     * Dims (bgAlpha < 1) or restores (1) the window behind a popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
