/*
 * Checks the settings screen's log out, version check and log export against the backend. Log out
 * must finish other open screens as well as settings, start LoginActivity and clear the token. The
 * version check compares against the backend's version entry: it shows a toast when the app is
 * current, otherwise a dialog whose confirm button opens the download page. Log export must write
 * an AES-encrypted copy of the app's log file to the public Downloads folder.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: settings: log out, version check, log export. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AccountTestBase {

    @Test
    public void logOutClosesTheOtherScreensAndOpensLoginWithTheUserGone() {
        signIn("1", "13800000001", "seed-token");
        UserAgreementListActivity earlier = Robolectric.buildActivity(UserAgreementListActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.tv_set_logout);
        // UserAgreementListActivity was opened before settings; its finishing shows that log out
        // closes other open screens, not just the current one.
        assertTrue(earlier.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertEquals("", Tools.getInstance().getUserToken());
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheUpdateLink() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.tv_set_version);
        toast("当前已是最新版本");

        // Raising the backend's version makes the next check find an update; the answer arrives
        // through the looper, hence the wait for the dialog.
        BackendServer.state().getAsJsonObject("version").addProperty("version", "1.8.0");
        tap(settings, R.id.tv_set_version);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_msg) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，是否更新", ((android.widget.TextView) update.findViewById(R.id.tv_base_dialog_msg)).getText().toString());
        update.findViewById(R.id.tv_base_dialog_confirm).performClick();
        Intent open = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:" + BackendServer.port() + "/pages/download.html", open.getDataString());
    }

    @Test
    public void logExportWritesTheLogEncryptedToDownloads() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        byte[] log = "12:00 播放 第1讲\n".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(settings.getFilesDir(), "log.txt").toPath(), log);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder is created up front so the export has a folder to write into.
        downloads.mkdirs();
        tap(settings, R.id.tv_set_log);   // the entry is hidden in this release
        // Cipher.getInstance("AES") uses the provider's default mode and padding, so the export
        // must encrypt the same way for the decrypted bytes to match the log.
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"));
        assertArrayEquals(log, aes.doFinal(Files.readAllBytes(new File(downloads, "log.txt").toPath())));
    }
}
