// Stand-in for the Baidu face platform SDK (com.baidu.idl.face.platform), which no registry serves:
// the callback of FaceSDKManager.initialize.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
