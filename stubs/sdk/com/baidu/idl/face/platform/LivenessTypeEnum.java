// Stand-in for the Baidu face platform SDK (com.baidu.idl.face.platform): the liveness actions the app asks for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadRight
}
