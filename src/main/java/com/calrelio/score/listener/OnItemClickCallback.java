package com.calrelio.score.listener;

/**
 * Item tap callback of the list adapters: by position, by data and position, or by group, child
 * position and an optional text.
 */
public interface OnItemClickCallback {

    void onItemClick(int position);

    void onItemClick(Object data, int position);

    void onItemClick(int group, int position, String content);
}
