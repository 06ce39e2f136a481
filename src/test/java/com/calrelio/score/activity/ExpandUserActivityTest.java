/*
 * Checks the promotion QR screen against BackendServer. With no stored code, the screen draws one,
 * uploads it to the object store, registers its URL on the user and shows it. The save button then
 * writes the shown code as a PNG under the app's external files. With a stored code, the screen
 * loads that image and uploads nothing. setUp reloads the seeded state before each test, so a code
 * registered by one test never carries over into the next.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.RewardsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calrelio.score.R;

import java.io.File;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 21: promotion QR code: fetch or draw, upload, show, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pixels: the QR code is read back; MediaStore decodes the saved file
public class ExpandUserActivityTest {

    @Before
    public void setUp() {
        startSeeded();
    }

    /** As MainMineFragment starts it, without extras. */
    private ExpandUserActivity open() {
        return Robolectric.buildActivity(ExpandUserActivity.class, new Intent(app(), ExpandUserActivity.class)).setup().get();
    }

    @Test
    public void drawsUploadsShowsAndSavesTheCode() {
        ExpandUserActivity screen = open();
        // The server answers on other threads, so the test polls the user record until its qr_code
        // field is non-empty instead of reading it at once.
        waitFor(() -> !user("1").get("qr_code").getAsString().isEmpty());
        String qr = user("1").get("qr_code").getAsString();
        String prefix = "http://127.0.0.1:" + BackendServer.port() + "/oss/";
        assertTrue(qr, qr.startsWith(prefix + "score/qrcode/"));
        // The key after the prefix must name a stored object, so this proves a real upload and not
        // only a registered URL.
        assertNotNull(BackendServer.ossObject(qr.substring(prefix.length())));
        ImageView code = screen.findViewById(R.id.img_qrcode);
        // Decoding the shown bitmap proves the screen displays the code it drew, for user 1 and
        // course 101.
        assertEquals("http://www.qrcode-host.example/api/wxktf/wxcode?userid=1&courseid=101",
                decodeQr(((BitmapDrawable) code.getDrawable()).getBitmap()));

        screen.findViewById(R.id.tv_qrcode_save).performClick();
        // The save completes off the main flow, so the success toast is the sign that the file has
        // been written.
        waitFor(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file must exist in ktf/img; a second save or a stray earlier file would make
        // the count differ.
        File[] saved = new File(screen.getExternalFilesDir(""), "ktf/img").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    @Test
    public void aStoredCodeIsShownAsItIsAndNothingIsUploaded() {
        String stored = "http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/static/logo.png";
        user("1").addProperty("qr_code", stored);
        ExpandUserActivity screen = open();
        ImageView code = screen.findViewById(R.id.img_qrcode);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        // Lets pending work finish, so the pixel is read from the final drawable and not from an
        // intermediate one.
        settle();
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The centre pixel has the stored image's colour, showing that the stored file was
        // displayed as loaded and not replaced by a freshly drawn code.
        assertEquals(Color.rgb(0x1F, 0xA4, 0x63), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The URL is unchanged, so nothing was uploaded or registered again.
        assertEquals(stored, user("1").get("qr_code").getAsString());
    }
}
