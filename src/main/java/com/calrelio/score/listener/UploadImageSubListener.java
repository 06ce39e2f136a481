package com.calrelio.score.listener;

/**
 * UploadImageListener with empty bodies, so a screen overrides only the events it handles.
 */
public class UploadImageSubListener implements UploadImageListener {

    @Override
    public void onItemClick(String path, int position) {

    }

    @Override
    public void onItemDelClick(String path, int position) {

    }

    @Override
    public void onUploadOk(String url) {

    }

    @Override
    public void onUploadFailure() {

    }
}
