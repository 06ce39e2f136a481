package com.calrelio.score.listener;

/**
 * Holder of the typed item callback used by list adapters that hand back the tapped data.
 */
public interface OnCustomClickListener {

    interface OnItemClickCallback<T> {

        void onItemClick(int position, T data);

        void onItemClick(int position, T data, boolean requestFocus);
    }
}
