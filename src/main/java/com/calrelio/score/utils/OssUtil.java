package com.calrelio.score.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.calrelio.score.R;
import com.calrelio.score.listener.UploadImageListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Image uploads to OSS and the photo picker.
 * <p>
 * The client is built on the settings {@code oss_endpoint} (no trailing slash) and
 * {@code oss_bucket} (res/values/settings.xml). An object is PUT to
 * {@code <endpoint>/<bucket>/<key>} (path style, the endpoint's path kept as a prefix) and its
 * public URL is that same address. Upload results are delivered on the main thread.
 */
public class OssUtil {

    private static final String ACCESS_KEY_ID = "your-oss-access-key-id";
    private static final String ACCESS_KEY_SECRET = "your-oss-access-key-secret";
    /** Folder of the byte uploads (generated share pictures), which name none. */
    private static final String BYTE_UPLOAD_DIR = "qrcode";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String endpoint;
    private String bucketName;

    public OSS getOSSToken(Context context) {
        endpoint = context.getString(R.string.oss_endpoint);
        bucketName = context.getString(R.string.oss_bucket);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setCustomPathPrefixEnable(true);
        return new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Uploads a local file as {@code <dir>/<uuid>.<suffix>}.
     */
    public void startUploadImg(OSS oss, String suffix, String localPath, String dir, UploadImageListener listener) {
        String objectKey = dir + "/" + UUID.randomUUID().toString() + "." + suffix;
        upload(oss, new PutObjectRequest(bucketName, objectKey, localPath), listener);
    }

    /**
     * Uploads bytes (a generated picture) as {@code qrcode/<uuid>.<suffix>}.
     */
    public void startUploadByteImg(OSS oss, String suffix, byte[] data, UploadImageListener listener) {
        String objectKey = BYTE_UPLOAD_DIR + "/" + UUID.randomUUID().toString() + "." + suffix;
        upload(oss, new PutObjectRequest(bucketName, objectKey, data), listener);
    }

    /**
     * Opens the gallery for up to maxCount images; the result comes back to the activity's
     * onActivityResult with requestCode (read it with PictureSelector.obtainSelectorList).
     * Each picked image gets a compress path: a copy in the app's cache.
     */
    public void openImgAblum(Activity activity, int maxCount, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxCount)
                .setImageEngine(new GlideImageEngine())
                .setCompressEngine(new CacheCopyCompressEngine())
                .forResult(requestCode);
    }

    private void upload(OSS oss, PutObjectRequest request, final UploadImageListener listener) {
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final String url = publicUrl(request.getObjectKey());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadOk(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("OssUtil", "upload failed: " + serviceException.getStatusCode() + " " + serviceException.getRawMessage());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailure();
                    }
                });
            }
        });
    }

    private String publicUrl(String objectKey) {
        return endpoint + "/" + bucketName + "/" + objectKey;
    }

    /**
     * Loads the picker's thumbnails and previews with Glide.
     */
    private static class GlideImageEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Hands back, as the compress path, a copy of each picked image in the app's cache folder
     * (the picker keeps only paths inside the app's own storage). A copy that fails leaves the
     * compress path empty.
     */
    private static class CacheCopyCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            for (Uri uri : source) {
                String srcPath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                String name = uri.getLastPathSegment();
                File target = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    call.onCallback(srcPath, target.getAbsolutePath());
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    call.onCallback(srcPath, null);
                }
            }
        }
    }
}
