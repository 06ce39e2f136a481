// Stand-in for the Baidu face platform SDK (com.baidu.idl.face.platform): the outcome handed to the
// detection screens' completion callbacks.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
