// Stand-in for the LiteAV SDK's VOD player (com.tencent.rtmp.TXVodPlayer); the real SDK is ARM-native and
// is not on the class path. It holds the duration and position (seconds) of a playback that the player
// view stand-in (SuperPlayerView) simulates; the view hands it to ISuperPlayerListener with each event.
package com.tencent.rtmp;

public class TXVodPlayer {
    private final float duration;
    private float currentPlaybackTime;

    public TXVodPlayer(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    /** Moves the position, kept within 0 and the duration. */
    public void setCurrentPlaybackTime(float seconds) {
        currentPlaybackTime = Math.max(0f, Math.min(seconds, duration));
    }
}
