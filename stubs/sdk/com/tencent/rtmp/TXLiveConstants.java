// Stand-in for the LiteAV SDK's event constants (com.tencent.rtmp.TXLiveConstants); the real SDK is
// ARM-native and is not on the class path.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
