// Stand-in for the Baidu face platform SDK (com.baidu.idl.face.platform), which no registry serves and
// whose real engine is native. The licence check stays in force: the app ships no licence file and none
// is made, so initialize always refuses and reports it through IInitCallback.initFailure.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.io.IOException;

public class FaceSDKManager {
    /** Reported by initialize when the named licence file is not among the app's assets. */
    public static final int ERROR_LICENSE_FILE_NOT_FOUND = -1;
    /** Reported by initialize when a licence file is there: this build has no engine that could verify it. */
    public static final int ERROR_LICENSE_NOT_VERIFIED = -2;

    private static FaceSDKManager instance;
    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        boolean present;
        try {
            context.getAssets().open(licenseFileName).close();
            present = true;
        } catch (IOException e) {
            present = false;
        }
        if (callback == null) {
            return;
        }
        if (!present) {
            callback.initFailure(ERROR_LICENSE_FILE_NOT_FOUND,
                    "licence file " + licenseFileName + " not found in assets: the face SDK is not initialized");
        } else {
            callback.initFailure(ERROR_LICENSE_NOT_VERIFIED,
                    "licence " + licenseId + " cannot be verified: the face SDK is not initialized");
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
