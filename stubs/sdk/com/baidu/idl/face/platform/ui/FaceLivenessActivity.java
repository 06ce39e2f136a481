// Stand-in for the Baidu face platform SDK's liveness screen (com.baidu.idl.face.platform.ui). There is
// no camera and no face engine here: the screen shows a plain view and never completes by itself. A
// subclass (or a test) hands a result to onLivenessCompletion; status OK marks the check complete.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    /** True once a liveness check has completed with status OK. */
    protected boolean mIsCompletion;
    /** Dim overlay over the preview area, hidden until a subclass shows it (e.g. on a timeout). */
    protected View mViewBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBg = FaceDetectActivity.showContent(this);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int actionStep) {
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }
}
