package com.calrelio.score.listener;

/**
 * Called once when the slide-to-verify thumb reaches the end of its track.
 */
public interface OnViewVerifyListener {

    void viewVerify();
}
