// Stand-in for the SuperPlayer UI kit's player-event listener (com.tencent.liteav.demo.superplayer.model),
// which is demo source no registry serves.
package com.tencent.liteav.demo.superplayer.model;

import android.os.Bundle;

import com.tencent.rtmp.TXVodPlayer;

public interface ISuperPlayerListener {
    void onVodPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onVodNetStatus(TXVodPlayer player, Bundle status);

    void onLivePlayEvent(int event, Bundle param);

    void onLiveNetStatus(Bundle status);

    void onVodStartSeek(int position);

    void onVodEndSeek(int position);
}
