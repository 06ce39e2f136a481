// Stand-in for the SuperPlayer UI kit's state definitions (com.tencent.liteav.demo.superplayer), which is
// demo source no registry serves.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    /** END: nothing loaded, or the playback has ended or been stopped. */
    public enum PlayerState {
        PLAYING, PAUSE, END
    }
}
