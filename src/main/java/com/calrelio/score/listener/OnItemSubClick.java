package com.calrelio.score.listener;

/**
 * OnItemClickCallback with empty bodies, so a screen overrides only the taps it handles.
 */
public abstract class OnItemSubClick implements OnItemClickCallback {

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(Object data, int position) {

    }

    @Override
    public void onItemClick(int group, int position, String content) {

    }
}
