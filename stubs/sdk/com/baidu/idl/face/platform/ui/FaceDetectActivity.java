// Stand-in for the Baidu face platform SDK's detection screen (com.baidu.idl.face.platform.ui). There is
// no camera and no face engine here: the screen shows a plain view and never completes by itself. A
// subclass (or a test) hands a result to onDetectCompletion; status OK marks the detection complete.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
    /** True once a detection has completed with status OK. */
    protected boolean mIsCompletion;
    /** Dim overlay over the preview area, hidden until a subclass shows it (e.g. on a timeout). */
    protected View mViewBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBg = showContent(this);
    }

    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }

    /** Sets the screen's plain content (a note that there is no camera) and returns its hidden overlay. */
    static View showContent(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        TextView note = new TextView(activity);
        note.setText("未检测到摄像头，无法采集人脸");
        note.setTextColor(Color.WHITE);
        note.setGravity(Gravity.CENTER);
        root.addView(note, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View bg = new View(activity);
        bg.setBackgroundColor(0xB3000000);
        bg.setVisibility(View.GONE);
        root.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        return bg;
    }
}
