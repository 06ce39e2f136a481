/*
 * A dialog for a timed-out collection that inflates its layout and passes taps on its two buttons
 * to the listener set through setDialogListener.
 */
package com.calrelio.score.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrelio.score.R;

/**
 * Shown when face collection times out: "retry" starts collecting again, "return" leaves.
 */
public class TimeoutDialog extends Dialog {

    /**
     * May stay null: each tap reads it when it happens, so the listener can be set before or after
     * show(), and a tap with none set does nothing.
     */
    private OnTimeoutDialogClickListener mListener;

    public TimeoutDialog(Context context) {
        super(context, R.style.TipsDialogStyle);
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_timeout);
        findViewById(R.id.btn_timeout_recollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecollect();
                }
            }
        });
        findViewById(R.id.btn_timeout_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReturn();
                }
            }
        });
    }

    public interface OnTimeoutDialogClickListener {

        void onRecollect();

        void onReturn();
    }
}
