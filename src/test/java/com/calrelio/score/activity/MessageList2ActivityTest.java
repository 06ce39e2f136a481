/*
 * Robolectric tests for MessageList2Activity against the local BackendServer: a messages tab with
 * mark-read, and an AI chat fed by streamed replies, preset questions and camera or gallery
 * photos. Each test resets the backend and signs in the seed user in signIn before open() builds
 * the screen. Every asynchronous step is awaited by polling: waitFor advances the fake main looper
 * while real threads run, and waitForReply also waits until the streamed reply stops changing.
 * Chat rows are read through row(), which binds a fresh holder, so assertions depend only on
 * adapter contents and not on layout.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 37: messages with mark-read, and the AI assistant (streamed answer, multi-turn, photo question). */
@RunWith(RobolectricTestRunner.class)
public class MessageList2ActivityTest {

    /**
     * Set by open(); every view lookup and chat helper reads through it, so open() must run first
     * in each test.
     */
    private MessageList2Activity screen;

    @BeforeClass
    public static void startBackend() {
        // Started once per class; per-test isolation comes from BackendServer.reset() in signIn.
        BackendServer.ensureStarted();
    }

    @Before
    public void signIn() {
        // Reset before login so each test sees the seeded messages, subjects, areas and uploads
        // afresh, whatever the previous test changed.
        BackendServer.reset();
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(),
                new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
        try {   // the picker's double-tap guard keeps its last tap time across tests (the fake clock restarts)
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            // The field is private and static, so it is opened with setAccessible and written with
            // a null target; any reflection failure aborts setup as an AssertionError.
            last.setAccessible(true);
            last.setLong(null, -600);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 1500 rounds; each advances the main looper by 20 ms of fake time and sleeps 5 ms
     * of real time so network threads can post results. That allows about 30 s of fake time, and
     * the final assert fails with "timed out" if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the screen as the AI tab's service button does and waits for the subjects. */
    private void open() {
        Intent intent = new Intent(BaseApplication.getInstance(), MessageList2Activity.class).putExtra("activeStatus", 1);
        screen = Robolectric.buildActivity(MessageList2Activity.class, intent).setup().get();
        // Waits for the loading dialog shown during setup to close, meaning the subjects request
        // has finished; this relies on a dialog having been shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private RecyclerView chat() {
        return view(R.id.rv_ai_msg_list);
    }

    /** What the chat row at pos shows: "R:text", "IMG", "LOADING" or "L:text". */
    private String row(int pos) {
        RecyclerView rv = chat();
        // Unchecked cast so bindViewHolder accepts a plain ViewHolder; it holds as long as the
        // adapter uses one holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, pos);
        View item = holder.itemView;
        TextView left = item.findViewById(R.id.tv_left), right = item.findViewById(R.id.tv_right);
        if (item.findViewById(R.id.img_stu_loading).getVisibility() == View.VISIBLE) return "LOADING";
        if (item.findViewById(R.id.img_stu_img).getVisibility() == View.VISIBLE) return "IMG";
        return right.getVisibility() == View.VISIBLE ? "R:" + right.getText() : "L:" + left.getText();
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chat().getAdapter().getItemCount(); i++) out.add(row(i));
        return out;
    }

    private String lastRow() {
        // Only meaningful once the chat has a row; on an empty adapter it would bind position -1.
        return row(chat().getAdapter().getItemCount() - 1);
    }

    /**
     * First waits until the newest row is no longer the spinner, then compares it across 200 ms
     * real sleeps plus 200 ms of fake looper time. Example: "L:你问" then "L:你问的是「…」。" twice in a
     * row ends the loop. A stream that stalls longer than one round ends the wait early.
     */
    private void waitForReply() {
        waitFor(() -> !lastRow().equals("LOADING"));
        String before;
        do {    // until the stream has ended (the reply stops growing)
            before = lastRow();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Pieces that came during the sleep are applied on the main looper before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } while (!before.equals(lastRow()));
    }

    private void ask(String question) {
        EditText input = view(R.id.edit_write_question);
        input.setText(question);
        view(R.id.img_send_question).performClick();
        // The input is cleared as soon as the send button accepts a question, before any reply
        // arrives.
        assertEquals("", input.getText().toString());
        waitForReply();
    }

    /**
     * Linear search of the backend's live messages array by id; returns null when absent, so a
     * wrong id makes the caller's get() throw.
     */
    private JsonObject message(String id) {
        for (JsonElement m : BackendServer.state().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        return null;
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 so RecyclerView creates child views;
     * getChildCount afterwards counts laid-out rows, not adapter items.
     */
    private RecyclerView messageList() {
        RecyclerView rv = view(R.id.rv_message);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void messagesTabListsTheUsersMessagesAndMarksTheUnreadOnesRead() {
        open();
        view(R.id.rb_msg_page).performClick();
        assertEquals(View.VISIBLE, view(R.id.frame_msg).getVisibility());
        assertEquals(View.GONE, view(R.id.edit_write_question).getVisibility());
        // Three rows are expected for the seed user; index 1 is the second message.
        waitFor(() -> messageList().getChildCount() == 3);
        RecyclerView rv = messageList();
        assertEquals("你的有理数专题已更新第3讲。", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_msg_content)).getText().toString());
        assertEquals(View.GONE, view(R.id.tv_message_empty).getVisibility());

        // Marking read happens after the list shows, so the test waits for the backend flags on
        // 702 and 703 and then for the dialog to close.
        waitFor(() -> message("702").get("isread").getAsInt() == 1 && message("703").get("isread").getAsInt() == 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, message("704").get("isread").getAsInt());   // another user's message
    }

    @Test
    public void emptyMessagesShowTheLabelAndAreAskedForAgainOnTheNextVisit() {
        // asList() is a live view of the backend array, so removeIf deletes the seed user's
        // messages from server state; the first element is kept aside to add back later.
        JsonArray messages = BackendServer.state().getAsJsonArray("messages");
        JsonElement welcome = messages.get(0);
        messages.asList().removeIf(m -> m.getAsJsonObject().get("userid").getAsString().equals("1"));
        open();
        view(R.id.rb_msg_page).performClick();
        waitFor(() -> view(R.id.tv_message_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, messageList().getChildCount());

        messages.add(welcome);
        // Switching to the AI tab and back must fetch the messages again; the re-added message
        // then produces exactly one row and hides the empty label.
        view(R.id.rb_msg_ai).performClick();
        view(R.id.rb_msg_page).performClick();
        waitFor(() -> messageList().getChildCount() == 1);
        assertEquals(View.GONE, view(R.id.tv_message_empty).getVisibility());
    }

    @Test
    public void typedQuestionGetsAReplyThatGrowsPieceByPiece() {
        open();
        assertEquals(View.VISIBLE, view(R.id.edit_write_question).getVisibility());
        Set<String> seen = new LinkedHashSet<>();
        // Every onChanged records the newest row; the LinkedHashSet drops repeats, so it ends up
        // holding each distinct state the reply passed through.
        chat().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add(lastRow());
            }
        });
        ask("什么是有理数？");
        String reply = "L:你问的是「什么是有理数？」。";
        assertEquals(List.of("R:什么是有理数？", reply), rows());
        seen.remove("LOADING");
        // More than one non-spinner state, each a prefix of the final reply, shows the text
        // arrived in several pieces rather than at once.
        assertTrue("pieces seen: " + seen, seen.size() > 1);
        for (String s : seen) assertTrue(s, reply.startsWith(s));
    }

    @Test
    public void aQuestionAskedWhileAReplyStreamsGetsItsOwnReply() {
        open();
        EditText input = view(R.id.edit_write_question);
        input.setText("什么是有理数？");
        view(R.id.img_send_question).performClick();
        // The second question is sent while the first is still loading, so both spinners must be
        // replaced before the stream is awaited.
        input.setText("举个例子");
        view(R.id.img_send_question).performClick();
        waitFor(() -> !row(1).equals("LOADING") && !lastRow().equals("LOADING"));
        waitForReply();
        // Each reply must sit under its own question, so one stream's pieces never land in the
        // other's row.
        assertEquals(List.of("R:什么是有理数？", "L:你问的是「什么是有理数？」。", "R:举个例子", "L:你问的是「举个例子」。"), rows());
    }

    @Test
    public void emptyInputOpensPhotoChoicesAndPresetsAreAnswered() {
        open();
        // With empty input the send button shows the photo choices instead of adding a chat row.
        view(R.id.img_send_question).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_ai_camera).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_ai_wechat).getVisibility());
        assertEquals(0, chat().getAdapter().getItemCount());

        // The preset button sends its fixed question as if typed, giving a question row and a
        // streamed reply.
        view(R.id.rb_main_learn).performClick();
        waitForReply();
        assertEquals(List.of("R:文言文翻译技巧？", "L:你问的是「文言文翻译技巧？」。"), rows());

        ask("什么是有理数？");
        ask("举个例子");
        // After two questions, the last reply echoes only "举个例子", without the earlier turn.
        assertEquals("L:你问的是「举个例子」。", lastRow());   // the streamed reply is single-turn
    }

    @Test
    public void withoutSubjectsTheAssistantIsClosedAndPresetsAskForActivation() {
        // JsonObject.add replaces the seeded subjects with an empty array, so the screen sees no
        // activated course.
        BackendServer.state().add("subjects", new JsonArray());
        open();
        assertEquals(View.VISIBLE, view(R.id.tv_msg_ai_empty).getVisibility());
        assertEquals(View.GONE, view(R.id.edit_write_question).getVisibility());
        assertEquals(View.GONE, view(R.id.img_send_question).getVisibility());
        view(R.id.rb_main_ai).performClick();
        assertEquals("请激活课程", ShadowToast.getTextOfLatestToast());
        // The preset shows the activation toast and adds no row.
        assertEquals(0, chat().getAdapter().getItemCount());
    }

    /**
     * Writes a blank 32x24 image into the app cache dir; those dimensions and the format reappear
     * in the backend's reply text.
     */
    private File image(String name, String format) throws Exception {
        File f = new File(BaseApplication.getInstance().getCacheDir(), name);
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), format, f);
        return f;
    }

    /** The result Intent PictureSelector hands back for this file. */
    private static Intent picked(File f) {
        LocalMedia media = new LocalMedia();
        media.setFileName(f.getName());
        media.setRealPath(f.getAbsolutePath());
        media.setPath(f.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /**
     * Delivers the pick as RESULT_OK for the exact Intent the screen started, then waits for the
     * upload dialog to close.
     */
    private void deliver(ShadowActivity.IntentForResult started, File f) {
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, picked(f));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraPhotoIsUploadedPreviewedAndAnsweredWithItsQuestion() throws Exception {
        Application app = BaseApplication.getInstance();
        // Granted up front so tapping the camera choice launches the picker without a permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open();
        view(R.id.img_send_question).performClick();
        view(R.id.tv_ai_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorTransparentActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(188, camera.requestCode);

        File photo = image("IMG_1.jpg", "jpg");
        deliver(camera, photo);
        // The preview appears only after the upload succeeds; the photo choices are hidden then.
        waitFor(() -> view(R.id.img_ai_show_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.tv_ai_camera).getVisibility());

        EditText input = view(R.id.edit_write_question);
        input.setText("图里是什么？");
        view(R.id.img_send_question).performClick();
        // Sending moves the photo into the chat, so the preview is hidden at once.
        assertEquals(View.GONE, view(R.id.img_ai_show_image).getVisibility());
        waitForReply();
        List<String> rows = rows();
        assertEquals("IMG", rows.get(0));
        assertEquals("R:图里是什么？", rows.get(1));
        String reply = rows.get(2);
        // The URL is the text after "L:图片 " up to the next space.
        String url = reply.substring("L:图片 ".length(), reply.indexOf(' ', "L:图片 ".length()));
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/oss/score/aixg/[-0-9a-f]+\\.jpg"));
        assertEquals("L:图片 " + url + " 是一张 32x24 的 JPEG 图片。你问的是「图里是什么？」。", reply);
        // The object key is the URL part after "/oss/" (5 characters); the stored bytes must equal
        // the file's.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), BackendServer.ossObject(url.substring(url.indexOf("/oss/") + 5)));
    }

    @Test
    public void galleryPhotoWithoutTextIsDescribedAndAFailedUploadShowsNoPreview() throws Exception {
        open();
        view(R.id.img_send_question).performClick();
        view(R.id.tv_ai_wechat).performClick();
        // Without storage permission the first tap only asks; cancelling leaves the screen open
        // and starts nothing.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("打开相册需要获取存储权限，是否继续", ((TextView) ask.findViewById(R.id.tv_base_dialog_msg)).getText().toString());
        ask.findViewById(R.id.tv_base_dialog_cancel).performClick();

        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.tv_ai_wechat).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(1001, gallery.requestCode);

        // The file does not exist, so the upload fails and no preview is shown.
        deliver(gallery, new File(BaseApplication.getInstance().getCacheDir(), "gone.png"));
        assertEquals(View.GONE, view(R.id.img_ai_show_image).getVisibility());

        deliver(gallery, image("pick.png", "png"));
        waitFor(() -> view(R.id.img_ai_show_image).getVisibility() == View.VISIBLE);
        // Sending with no text but a photo gives two rows: the image and a reply that only
        // describes it, with no question row.
        view(R.id.img_send_question).performClick();
        waitForReply();
        List<String> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("IMG", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).matches("L:图片 http://\\S+/aixg/[-0-9a-f]+\\.png 是一张 32x24 的 PNG 图片。"));
    }

    @Test
    public void decliningTheCameraPermissionClosesTheScreen() {
        open();
        view(R.id.img_send_question).performClick();
        view(R.id.tv_ai_camera).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您需要开通拍照权限进行拍照", ((TextView) ask.findViewById(R.id.tv_base_dialog_msg)).getText().toString());
        assertFalse(screen.isFinishing());
        ask.findViewById(R.id.tv_base_dialog_cancel).performClick();
        // Cancelling the camera permission request finishes the whole screen, not only the dialog.
        assertTrue(screen.isFinishing());
    }
}
