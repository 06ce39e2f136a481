/*
 * Subclasses supply the layout id that onCreateView inflates. showProgressDialog builds a single
 * loading dialog on first use, and later calls only show it again. dismissProgressDialog hides the
 * dialog but keeps it, so the same instance is reused across requests.
 */
package com.calrelio.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Base of the tab fragments: inflates getLayoutId() and owns a progress dialog like BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stays null until the first show, then stays bound to the activity it was built on.
     */
    private AppCompatDialog progressDialog;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // false because the fragment manager adds the returned view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Built once on the host activity and reused; nothing happens while the fragment is detached.
     */
    public void showProgressDialog() {
        FragmentActivity host = getActivity();
        if (host == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(host);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tvProgressMessage = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView ivFrameLoading = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(ivFrameLoading);
            // The text is set only while building, so every later show keeps this fixed message.
            tvProgressMessage.setText("加载中……");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // A dismiss before any show finds null and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
