package com.calrelio.score.listener;

/**
 * Buttons of the base confirm dialogs: confirm calls onDialogClick, cancel calls onDialogCancel.
 */
public interface OnDialogClickListener {

    void onDialogClick();

    void onDialogCancel();
}
