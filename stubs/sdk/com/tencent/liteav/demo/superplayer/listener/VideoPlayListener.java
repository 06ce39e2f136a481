// Stand-in for the SuperPlayer UI kit's playback listener (com.tencent.liteav.demo.superplayer.listener),
// which is demo source no registry serves.
package com.tencent.liteav.demo.superplayer.listener;

public interface VideoPlayListener {
    void playStart();

    void onPlayRestart();

    void onSeek(int position);

    void playEnd();

    void playProgress(long currentTime, long duration);
}
