package com.calrelio.score.listener;

/**
 * Image picking and upload events: taps on a thumbnail or its delete mark (path "1" marks the
 * add placeholder), and the result of an upload with the public URL of the stored image.
 */
public interface UploadImageListener {

    void onItemClick(String path, int position);

    void onItemDelClick(String path, int position);

    void onUploadOk(String url);

    void onUploadFailure();
}
