/*
 * Drives the teachers screen as the signed-in user. Copying a teacher's contact saves an image to
 * the album and records the contact on the backend. Feedback is sent with text and optional picked
 * images; a picked image is uploaded to the backend's object store while a progress dialog shows,
 * and the feedback stores its URL. After the image is deleted from the album list, later feedback
 * goes out with an empty imgs field.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: teachers — list, add a teacher, feedback with a picked image uploaded to the object store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // MediaStore decodes the saved QR image
public class TeachersActivityTest {

    @Test
    public void addsATeacherAndSendsFeedbackWithTheUploadedImage() throws Exception {
        signIn();
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(BaseApplication.getInstance(), TeachersActivity.class).putExtra("isvoucher", 0);
        TeachersActivity teachers = Robolectric.buildActivity(TeachersActivity.class, start).setup().get();
        RecyclerView list = teachers.findViewById(R.id.rv_teacher_list);
        waitFor(() -> rows(list) == 2);
        row(list, 1).findViewById(R.id.tv_copy_wechat).performClick();
        // Copying row 1's contact writes one teacher_records entry for the user, here for manager
        // 602.
        waitFor(() -> mine("teacher_records").size() == 1);
        assertEquals("602", mine("teacher_records").get(0).get("manager_id").getAsString());
        waitFor(() -> "学管老师微信保存成功，您可以在相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("学管老师微信保存成功，您可以在相册中查看", ShadowToast.getTextOfLatestToast());

        teachers.findViewById(R.id.tv_feedback_to_hm).performClick();
        // Empty text is refused, and the toast shows the current length out of the 50 allowed.
        assertEquals("请填写你的评价~ (0/50)", ShadowToast.getTextOfLatestToast());

        RecyclerView album = teachers.findViewById(R.id.rv_perfect_info_album);
        pass(1000);   // the picker ignores taps within 600 ms of the clock's start (a device's clock is past that)
        row(album, 0).performClick();   // the "add" tile
        // Row 0 starts the picker for a result; its intent is kept so the answer can be sent back
        // to that request.
        ShadowActivity.IntentForResult pick = shadowOf(teachers).getNextStartedActivityForResult();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the gallery hands back the picked image with its compressed copy, as PictureSelector returns it
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File copy = new File(teachers.getCacheDir(), "17000_IMG_1.png");
        // These bytes are what the object store must hold afterwards, so the upload has to send
        // the compressed copy unchanged.
        Files.write(copy.toPath(), png);
        LocalMedia media = LocalMedia.generateLocalMedia("content://media/external/images/media/7", "image/png");
        media.setFileName("IMG_1.png");
        media.setCompressed(true);
        media.setCompressPath(copy.getAbsolutePath());
        // putIntentResult packs the media list the way the picker returns it, so the screen reads
        // it as a real pick.
        shadowOf(teachers).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The picked image joins the add tile, giving two rows, and the image now sits at row 0.
        assertEquals(2, rows(album));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Feedback is sent only after the upload's progress dialog has gone, so the image URL is
        // already known.
        waitFor(() -> !progress.isShowing());

        ((EditText) teachers.findViewById(R.id.editTextTextPersonName2)).setText(" 讲得很清楚 ");
        teachers.findViewById(R.id.tv_feedback_to_hm).performClick();
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = mine("feedback").get(0);
        // The stored content is the trimmed text.
        assertEquals("讲得很清楚", sent.get("content").getAsString());
        String url = sent.get("imgs").getAsString();
        String root = "http://127.0.0.1:" + BackendServer.port() + "/oss/";
        // The URL must lie under the server's /oss/ root in a feedback folder and end in .png; the
        // part after the root is the object key.
        assertTrue(url, url.startsWith(root) && url.contains("/feedback/") && url.endsWith(".png"));
        assertArrayEquals(png, BackendServer.ossObject(url.substring(root.length())));

        row(album, 0).findViewById(R.id.iv_attach_del).performClick();   // the image deleted: the next feedback goes without it
        assertEquals(1, rows(album));
        teachers.findViewById(R.id.tv_feedback_to_hm).performClick();
        waitFor(() -> mine("feedback").size() == 2);
        // With the image removed, imgs is sent as an empty string rather than left out.
        assertEquals("", mine("feedback").get(1).get("imgs").getAsString());
    }
}
