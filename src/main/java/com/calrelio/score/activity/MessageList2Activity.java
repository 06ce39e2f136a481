/*
 * Runs a two-tab screen. One tab loads message items through the presenter and marks the unread
 * ones as read. The other is a chat with DashScope models, where questions come from preset radio
 * buttons, the text box, or an uploaded picture plus text. Chat rows live in aiMsgList as strings,
 * with questions prefixed R and replies L. Each question is followed by a loading placeholder
 * whose index is captured before a worker thread calls the model, and the reply later overwrites
 * that index through the main-thread handler. Preset questions are refused, and the input is
 * hidden once the subject check answers, unless the presenter reports at least one test subject.
 */
package com.calrelio.score.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dashscope.aigc.generation.Generation;
import com.alibaba.dashscope.aigc.generation.GenerationParam;
import com.alibaba.dashscope.aigc.generation.GenerationResult;
import com.alibaba.dashscope.aigc.multimodalconversation.MultiModalConversation;
import com.alibaba.dashscope.aigc.multimodalconversation.MultiModalConversationParam;
import com.alibaba.dashscope.aigc.multimodalconversation.MultiModalConversationResult;
import com.alibaba.dashscope.common.MultiModalMessage;
import com.alibaba.dashscope.common.Role;
import com.alibaba.dashscope.exception.ApiException;
import com.alibaba.dashscope.exception.InputRequiredException;
import com.alibaba.dashscope.exception.NoApiKeyException;
import com.alibaba.dashscope.exception.UploadFileException;
import com.alibaba.sdk.android.oss.OSS;
import com.blankj.utilcode.util.PermissionUtils;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.AIMsgListAdapter;
import com.calrelio.score.adapter.MessageItemAdapter;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.listener.UploadImageSubListener;
import com.calrelio.score.mvp.DeleteIdsParam;
import com.calrelio.score.mvp.MessageItemBean;
import com.calrelio.score.mvp.TestSubjectBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.OssUtil;
import com.calrelio.score.utils.Tools;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The presenter callbacks overridden here are the entry points for server data. All other state
 * changes start from view listeners or worker threads.
 */
public class MessageList2Activity extends BaseImplActivity{

    private RecyclerView rv_message;
    private TextView tv_message_empty;
    private RadioGroup rg_msg,rg_question;
    private RecyclerView rv_ai_msg_list;
    private EditText edit_write_question;
    private ImageView img_send_question;
    private LinearLayout cst_ai;
    private FrameLayout frame_msg;
    private TextView tv_msg_ai_empty;
    NestedScrollView nestedScrollView;
    private MessageItemAdapter messageItemAdapter;
    /**
     * Storage permissions checked before the album opens; the same set is requested when the user
     * accepts the dialog.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] camera_permissions = {Manifest.permission.CAMERA};
    private OssUtil ossUtil;
    private OSS oss;
    /**
     * Backing list handed to messageItemAdapter; it is replaced in place, so the adapter sees new
     * items after notifyDataSetChanged.
     */
    private List<MessageItemBean> subjectList  = new ArrayList<>();
    /**
     * Rows handed to aiMsgListAdapter: questions start with R, replies with L, and "LkftLoading"
     * marks a pending reply. Worker threads change it only through handler.post in
     * updateAIMsgList.
     */
    private List<String> aiMsgList  = new ArrayList<>();
    /**
     * Recent typed questions, capped by addSendedMsgList; read only by sendManyTimesMessage, which
     * replays them as a multi-turn conversation.
     */
    private List<String> sendedMsgList  = new ArrayList<>();
    private TextView tv_ai_wechat,tv_ai_camera;
    private AIMsgListAdapter aiMsgListAdapter;
    ImageView img_ai_close_image;
    private ImageView img_ai_send;
    ImageView img_ai_show_image;
    /**
     * Shared by the album picker and both permission requests; onActivityResult sends this code
     * and the camera's 188 to the same upload path.
     */
    private final int request_code = 1001;
    /**
     * Holds the URL of the last uploaded image; it is cleared before each upload, so index 0 is
     * the image shown in the preview and sent with the next question.
     */
    private ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * Set to 1 once studentTestSubjectSuccess sees a non-empty list and never set back to 0 here,
     * so a later empty reply keeps the chat unlocked.
     */
    private int activeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list2);
        // The OSS client is fetched once here and reused by every upload in callImageUpload.
        ossUtil = new OssUtil();
        oss = ossUtil.getOSSToken(this);
        // Views must be bound before initListener, whose performClick on the first tab already
        // changes their visibility. The subject check runs last, and its reply later decides
        // whether the input stays visible.
        initView();
        initListener();
        checkAcitiveSubject();
    }

    private void checkAcitiveSubject() {
        showProgressDialog();
        mPresenter.studentTestSubject(Tools.getInstance().getUserToken());
    }

    @Override
    public void studentTestSubjectSuccess(List<TestSubjectBean> data) {
        super.studentTestSubjectSuccess(data);
        dismissProgressDialog();
        // Any non-empty list unlocks the chat; null or empty leaves activeStatus as it was, which
        // is 0 on the first call.
        if (data!=null&&data.size()>0) {
            activeStatus = 1;
        }
        // Applied on every reply, so it overrides the input visibility that selecting the AI tab
        // set without checking activation.
        if (activeStatus == 1) {
            tv_msg_ai_empty.setVisibility(View.GONE);
            edit_write_question.setVisibility(View.VISIBLE);
            img_send_question.setVisibility(View.VISIBLE);
        } else {
            tv_msg_ai_empty.setVisibility(View.VISIBLE);
            edit_write_question.setVisibility(View.GONE);
            img_send_question.setVisibility(View.GONE);
        }
    }

    private void sendTextMessage(String content) {
        sendMessage(content);
    }


    /**
     * Replays every recorded question as its own user turn, calling the model synchronously once
     * per turn and appending each reply before the next call, so three recorded entries cost three
     * requests.
     */
    private void sendManyTimesMessage() {
        // The reply goes to the placeholder that is last now, even if more entries follow it.
        int pos = aiMsgList.size() - 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<com.alibaba.dashscope.common.Message> messages = new ArrayList<>();
                    // The fixed system prompt opens every replay.
                    messages.add(createMessage(Role.SYSTEM, "You are a helpful assistant."));

                    // 依次发送已记录的用户输入
                    for (int i = 0; i < sendedMsgList.size(); i++) {
                        // 添加用户消息到会话
                        messages.add(createMessage(Role.USER, sendedMsgList.get(i)));
                        Logger.e(sendedMsgList.size()+"用户输入："+sendedMsgList.get(i));
                        // 调用API获取AI回复
                        GenerationParam param = createGenerationParam(messages);
                        // Blocking call on this worker thread; the whole conversation so far,
                        // including earlier replies, is sent each time.
                        GenerationResult result = callGenerationWithMessages(param);

                        Logger.e("模型输出："+result.getOutput().getChoices().get(0).getMessage().getContent());

                        // 添加AI回复到会话（多轮对话关键步骤）
                        messages.add(result.getOutput().getChoices().get(0).getMessage());

                        // Earlier replies only feed later turns; the screen changes once, after
                        // the last one.
                        if(i==sendedMsgList.size()-1){
                            Logger.e("循环结束输出");
                                updateAIMsgList(pos, "L"+result.getOutput().getChoices().get(0).getMessage().getContent());
                                handler.sendEmptyMessage(0);

                        }


                    }


                } catch (ApiException | NoApiKeyException | InputRequiredException e) {
                    // On these failures only the stack trace is printed and the row at pos keeps
                    // its loading text.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Streams a reply to one user turn, without the recorded history, and rewrites the placeholder
     * at pos as chunks arrive.
     */
    private void sendMessage(String content) {
        // Callers have just added this question's placeholder, so it is the last entry now. The
        // reply goes there even if later questions add entries after it.
        int pos = aiMsgList.size() - 1;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Generation gen = new Generation();
                // incrementalOutput makes each chunk carry only new text, which is why the
                // subscriber below accumulates the chunks in aiResult.
                GenerationParam param = GenerationParam.builder()
                        .apiKey("YOUR_DASHSCOPE_API_KEY")
                        .model("qwen-plus")
                        .messages(Arrays.asList(
                                com.alibaba.dashscope.common.Message.builder()
                                        .role(Role.USER.getValue())
                                        .content(content)
                                        .build()
                        ))
                        .resultFormat(GenerationParam.ResultFormat.MESSAGE)
                        .incrementalOutput(true) // 启用流式输出
                        .build();

                try {
                    // 调用流式API（返回 Flowable<GenerationResult>）
                    Flowable<GenerationResult> result = gen.streamCall(param);
                    // Its whole content is written to pos after every chunk, e.g. chunks "Hel"
                    // then "lo" set the row to "LHel" and then "LHello".
                    StringBuilder aiResult = new StringBuilder();
                    System.out.print("AI: ");

                    // 订阅流：实时处理响应chunk
                    result.subscribeOn(Schedulers.io()) // IO线程网络请求
                            .observeOn(Schedulers.computation()) // 计算线程处理输出
                            .subscribe(
                                    // 1. 响应处理：每个chunk追加到当前回复
                                    chunk -> {
                                        // 提取内容增量
                                        String deltaContent = chunk.getOutput().getChoices().get(0).getMessage().getContent();
                                        // Usage is logged only when finishReason is set and is not
                                        // the text "null".
                                        String finishReason = chunk.getOutput().getChoices().get(0).getFinishReason();
                                        Logger.e(deltaContent);
                                        aiResult.append(deltaContent);
                                        // Each chunk posts a write and then a redraw, so the main
                                        // thread shows the reply growing.
                                        updateAIMsgList(pos, "L"+aiResult.toString());
                                        // 通知界面刷新
                                        handler.sendEmptyMessage(0);

                                        // 结束时打印用量
                                        if (finishReason != null && !"null".equals(finishReason)) {
                                            Logger.e("\n--- 请求用量 ---");
                                            Logger.e("输入 Tokens：" + chunk.getUsage().getInputTokens());
                                            Logger.e("输出 Tokens：" + chunk.getUsage().getOutputTokens());
                                            Logger.e("总 Tokens：" + chunk.getUsage().getTotalTokens());
                                        }

                                        System.out.flush();
                                    },
                                    // 2. 错误处理：捕获网络/API异常
                                    error -> {
                                        System.err.println("\n请求失败: " + error.getMessage());
                                        // A stream error replaces any partial text already shown
                                        // with the retry text.
                                        updateAIMsgList(pos, "L请求失败，请重试");
                                        handler.sendEmptyMessage(0);
                                    },
                                    // 3. 完成回调：流式输出结束
                                    () -> System.out.println()
                            );

                    // With subscribeOn the stream runs on the io scheduler, so subscribe returns
                    // at once and this may be logged before any chunk arrives; the thread then
                    // ends.
                    Logger.e("程序执行完成");

                } catch (Exception e) {
                    // Only failures while setting up the stream reach here; errors during
                    // streaming go to the error callback above.
                    System.err.println("请求异常: " + e.getMessage());
                    e.printStackTrace();
                    updateAIMsgList(pos, "L请求失败，请重试");
                    handler.sendEmptyMessage(0);
                }
            }
        });
        t.start();
    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> data) {
        super.getMessageListSuccess(data);
        dismissProgressDialog();
        // A null or empty reply leaves the old items in place and only shows the empty label.
        if(data!=null&&data.size()>0){
            subjectList.clear();
            subjectList.addAll(data);
            messageItemAdapter.notifyDataSetChanged();
            // Runs after the adapter is notified, so the list is already shown while the read
            // request is made.
            batchChangeRead();
            tv_message_empty.setVisibility(View.GONE);
        }else{
            tv_message_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the ids of unread items (isread 0) with commas, e.g. ids 3 unread, 5 read and 8 unread
     * give "3,8", and sends them in one request; nothing is sent when every item is read.
     */
    private void batchChangeRead(){
        StringBuilder stringBuilder = new StringBuilder();
        for (MessageItemBean messageItemBean :subjectList) {
            if(messageItemBean.getIsread() == 0){
                if(stringBuilder.length()>0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(messageItemBean.getId());
            }
        }
        if(stringBuilder.length()>0){
            showProgressDialog();
            mPresenter.changeAnyMessage(Tools.getInstance().getUserToken(),new DeleteIdsParam(stringBuilder.toString()));
        }
    }

    @Override
    protected void initData() {
        // Fetches only while the list is empty, so returning to the tab after a non-empty load
        // does not refetch, but an empty earlier result does.
        if(subjectList.size() ==0){
            showProgressDialog();
            mPresenter.getMessageList(Tools.getInstance().getUserToken());
        }
    }

    @Override
    protected void initListener() {
        rg_msg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                switch (radioGroupId){
                    // Shows the input without checking activeStatus; the subject check reply can
                    // hide it again.
                    case R.id.rb_msg_ai:
                        edit_write_question.setVisibility(View.VISIBLE);
                        img_send_question.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        frame_msg.setVisibility(View.GONE);
                        break;
                    case R.id.rb_msg_page:
                        edit_write_question.setVisibility(View.GONE);
                        img_send_question.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        frame_msg.setVisibility(View.VISIBLE);
                        // Loads the message list lazily when this tab is first shown.
                        initData();
                        break;
                }
            }
        });
        // The click checks the first button and fires the listener above, so the screen opens on
        // that tab; the listener must be set before this line.
        rg_msg.getChildAt(0).performClick();
        // A preset is sent like a typed question (question row, placeholder, streamed reply) but
        // is not added to sendedMsgList. RadioGroup reports only changes, so tapping the preset
        // that is already checked sends nothing.
        rg_question.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                switch (radioGroupId){
                    case R.id.rb_main_ai:
                        // Without an active subject only a toast is shown and no row is added.
                        if (activeStatus== 1) {
                            String rawContent = "如何快速提升理解能力？";
                            String contentStr = "R" + rawContent;
                            // The placeholder must be added before sendTextMessage, which takes
                            // the last index as the row for the reply.
                            addAndNotifyAIMsgList(contentStr, null);

                            sendTextMessage(rawContent);
                            break;
                        } else {
                            showToast("请激活课程");
                        }
                        break;

                    case R.id.rb_main_learn:
                        if (activeStatus == 1) {
                            String rawContent = "文言文翻译技巧？";
                            String contentStr = "R" + rawContent;
                            addAndNotifyAIMsgList(contentStr, null);

                            sendTextMessage(rawContent);
                            break;
                        } else {
                            showToast("请激活课程");
                        }
                        break;
                    case R.id.rb_main_mine:
                        if (activeStatus == 1) {
                            String rawContent = "英语词汇量的重要性。";
                            String contentStr = "R" + rawContent;
                            addAndNotifyAIMsgList(contentStr, null);

                            sendTextMessage(rawContent);
                            break;
                        } else {
                            showToast("请激活课程");
                        }
                        break;
                    case R.id.rb_main_page:
                        if (activeStatus == 1) {
                            String rawContent = "函数的基本逻辑？？";
                            String contentStr = "R" + rawContent;
                            addAndNotifyAIMsgList(contentStr, null);

                            sendTextMessage(rawContent);
                            break;
                        } else {
                            showToast("请激活课程");
                        }
                        break;
                }
            }
        });
        // Focusing the text box closes the album and camera options.
        edit_write_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    hideBottomPhoto();
                }
            }
        });
        edit_write_question.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Level 0 means nothing to send, so the button opens the photo options; level 1
                // means it sends. Typing sets 1 and clearing sets 0; a finished upload also sets 1
                // through handler message 10.
                if(!TextUtils.isEmpty(s.toString()) && img_send_question.getDrawable().getLevel() == 0){
                    img_send_question.setImageLevel(1);
                }else if(TextUtils.isEmpty(s.toString()) && img_send_question.getDrawable().getLevel() !=0){
                    img_send_question.setImageLevel(0);
                }
            }
        });
        img_send_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At level 0 the tap shows the photo options instead of sending.
                if(img_send_question.getDrawable().getLevel() == 0){
                    showBottomPhoto();
                }else{
                    img_send_question.setImageLevel(0);
                    String rawContent = edit_write_question.getText().toString().trim();
                    String contentStr = "R"+rawContent;
                    // A visible preview means an image is attached; it takes priority over plain
                    // text, and the text becomes optional.
                    if(img_ai_show_image.getVisibility() == View.VISIBLE){
                        // The text is recorded before the field is cleared below; empty text is
                        // not stored.
                        addSendedMsgList(edit_write_question.getText().toString().trim());
                        hideSelectedImageView();
                        edit_write_question.setText("");
                        // Rows become the image URL, the text if any, then the placeholder, so pos
                        // below is the placeholder index, e.g. from an empty list with text the
                        // rows are 0 and 1 and pos is 2.
                        addAndNotifyAIMsgList("R"+imgUrlList.get(0), TextUtils.isEmpty(rawContent)?null:contentStr);
                        int pos = aiMsgList.size() - 1;
                        // sendAIImage starts its own thread, so this one only hands over and ends.
                        new Thread(new Runnable() {
                            @Override public void run() {
                                //图片多模态，发送图片url（只支持一张图片处理）
                                sendAIImage(imgUrlList.get(0), rawContent, pos);
                            }
                        }).start();
                    }else if(!TextUtils.isEmpty(rawContent)){
                        // Text only: it is recorded, cleared, shown with a placeholder and then
                        // streamed; empty text with no image sends nothing.
                        addSendedMsgList(edit_write_question.getText().toString().trim());
                        edit_write_question.setText("");
                        addAndNotifyAIMsgList(contentStr,null);
                        Logger.e("click button send:"+contentStr);
                        sendTextMessage(rawContent);
                    }
                }
                // Runs on every tap, including after showBottomPhoto has already hidden the
                // keyboard.
                hideSoftKeyboard();
            }
        });
        tv_ai_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission the user confirms first and then the system request
                // follows; the album is not opened in this branch.
                if (!hasStoragePermission()) {
                    confirmNormalDialog("","打开相册需要获取存储权限，是否继续",
                            "继续",
                            false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick() {
                                    ActivityCompat.requestPermissions(MessageList2Activity.this, permissions, request_code);
                                }

                                @Override
                                public void onDialogCancel() {

                                }
                            });
                } else {
                    // The picked item returns to onActivityResult under request_code.
                    ossUtil.openImgAblum(MessageList2Activity.this, 1, request_code);
                }
            }
        });
        tv_ai_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo taken returns to onActivityResult under code 188.
                if (hasPermissions(camera_permissions)){
                    //来源于相机
                    PictureSelector.create(MessageList2Activity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .forResultActivity(188);
                }else {
                    alertPermission();
                }
            }
        });
        img_ai_close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the preview drops the image from the next send, while imgUrlList keeps
                // the URL until the next upload clears it.
                hideSelectedImageView();
                img_send_question.setImageLevel(0);
            }
        });
    }

    /**
     * The cap is checked before adding: at 11 entries the next call clears the list first, so it
     * holds at most 11 and then starts again at 1. Clearing happens even when the new text is
     * empty.
     */
    private void addSendedMsgList(String content){
        //历史超过10个清空
        if(sendedMsgList.size()>10){
            sendedMsgList.clear();
        }
        if(!TextUtils.isEmpty(content)){
            sendedMsgList.add(content);
        }
    }

    /**
     * Cancelling this dialog closes the whole screen, not only the dialog.
     */
    private void alertPermission() {
        confirmNormalDialog("温馨提示", "您需要开通拍照权限进行拍照", "确定", false,
                new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        ActivityCompat.requestPermissions(MessageList2Activity.this, camera_permissions, request_code);
                    }

                    @Override
                    public void onDialogCancel() {
                        finish();
                    }
                });
    }

    //选择图片回调
    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if(resultCode == RESULT_OK){
            if (data != null) {
                switch (requestCode){
                    // Album and camera results take the same path; only the first picked item is
                    // used.
                    case request_code:
                        List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                        callImageUpload(selectList);
                        break;
                    case 188:
                        List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                        Logger.loge("camera","camera:"+list.get(0).getRealPath());
                        callImageUpload(list);
                        break;
                }
            }
        }
    }

    /**
     * Uploads the first picked file, and on success stores its URL and sends handler message 10,
     * so the preview and send button are updated on the main thread.
     */
    private void callImageUpload(List<LocalMedia> selectList){
        if(imgUrlList.size()>0){
            imgUrlList.clear();
        }
        showProgressDialog();
        LocalMedia localMedia = selectList.get(0);
        String name = localMedia.getFileName();
        // The extension is the text after the last dot, e.g. "IMG_1.jpeg" gives "jpeg"; a name
        // with no dot gives the whole name, because lastIndexOf returns -1.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        ossUtil.startUploadImg(oss,suffix, localMedia.getRealPath(),
                "aixg", new UploadImageSubListener() {
                    @Override
                    public void onUploadOk(String imgPath) {
                        Logger.loge("图片上传成功","图片上传成功:"+imgPath);
                        dismissProgressDialog();
                        imgUrlList.add(imgPath);
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onUploadFailure() {
                        Logger.loge("图片上传失败","图片上传失败");
                        // On failure no preview is shown and the send button keeps its level.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Makes the preview views visible and loads the uploaded image into the preview, with a
     * default drawable as the placeholder.
     */
    public void showSharePopup(String imgUrl) {
        showSelectedImageView();
        GlideUtils.round8Load(this,imgUrl,R.drawable.icon_subject_default,img_ai_show_image);
    }


    /**
     * Sends one image URL with the text as a single multimodal user message, with no earlier turns
     * included. Only the "text" of the first content element of the first choice is used, and it
     * replaces the loading placeholder at pos.
     */
    private void sendAIImage(String filePath, String text, int pos) {
        // Runs on its own thread because the call below blocks until the whole reply has arrived.
        new Thread((new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建多模态对话实例
                    MultiModalConversation conv = new MultiModalConversation();
                    // 定义图文混合消息
                    MultiModalMessage userMessage = MultiModalMessage.builder()
                            .role(Role.USER.getValue())
                            .content(Arrays.asList(
                                    // 1. 图片内容（上传后的图片地址）
                                    Collections.singletonMap("image", filePath),
                                    Collections.singletonMap("text", text)
                            ))
                            .build();
                    // 构建 DashScope 请求参数
                    MultiModalConversationParam param = MultiModalConversationParam.builder()
                            .apiKey("YOUR_DASHSCOPE_API_KEY")
                            .model("qwen3-vl-plus")
                            .messages(Arrays.asList(userMessage))
                            .build();

                    // 调用AI生成（同步请求）
                    MultiModalConversationResult result = conv.call(param);
                    // 输出第一段文本回复
                    System.out.println(result.getOutput().getChoices().get(0).getMessage().getContent().get(0).get("text"));
                    Logger.e(result.getOutput().getChoices().get(0).getMessage().getContent().get(0).get("text").toString());
                    // 替换该问题的消息（加载状态）为实际内容
                    updateAIMsgList(pos, "L"+result.getOutput().getChoices().get(0).getMessage().getContent().get(0).get("text").toString());
                    handler.sendEmptyMessage(0);
                } catch (ApiException | NoApiKeyException | UploadFileException e) {
                    System.out.println(e.getMessage());
                    // A failure replaces the placeholder with the retry text, as in sendMessage.
                    updateAIMsgList(pos, "L请求失败，请重试");
                    handler.sendEmptyMessage(0);
                }

            }
        })).start();

    }
    /**
     * Below Android M permissions are granted at install time, so only newer versions are checked
     * at run time.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(permissions)) {
                //未开启必要的权限
                Logger.loge("face_play","permissions");
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the entry at pos, the "LkftLoading" placeholder of the question being answered,
     * with the reply text. The change is posted to the main thread, ahead of the redraw that
     * callers post after it.
     */
    private void updateAIMsgList(int pos, String content) {
        Logger.e("odd size:"+aiMsgList.size());
        // Posting keeps list writes on the main thread and in order with the redraw posted after
        // them. aiMsgList is never shrunk here, so an index captured earlier stays in range.
        handler.post(() -> aiMsgList.set(pos, content));
    }

    /**
     * Appends a question row and its placeholder without notifying the adapter or scrolling.
     */
    private void addAIMsgList(String content) {
        aiMsgList.add( content);
        aiMsgList.add("LkftLoading");
    }
    /**
     * Empty arguments are skipped, but the placeholder is always added last, so the caller's
     * size() - 1 points at it.
     */
    private void addAndNotifyAIMsgList(String contentStr,String filePath) {
        if(!TextUtils.isEmpty(contentStr)){
            aiMsgList.add(contentStr);
        }
        if(!TextUtils.isEmpty(filePath)){
            aiMsgList.add(filePath);
        }
        aiMsgList.add("LkftLoading");
        aiMsgListAdapter.notifyDataSetChanged();
        // Scrolls to the bottom of the scroll view's last child so the newest rows are visible.
        View lastChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        nestedScrollView.scrollTo(0, lastChild.getBottom());
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread: 0
     * redraws the chat and scrolls to the end, 10 shows the image just uploaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if(message.what == 0){
                aiMsgListAdapter.notifyDataSetChanged();
                View lastChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                nestedScrollView.scrollTo(0, lastChild.getBottom());
            }else if(message.what == 10){
                // Sets the button to level 1 even with an empty text box, so the next tap sends
                // the image.
                img_send_question.setImageLevel(1);
                hideBottomPhoto();
                showSharePopup(imgUrlList.get(0));
            }
        }
    };

    private void showBottomPhoto(){
        tv_ai_wechat.setVisibility(View.VISIBLE);
        tv_ai_camera.setVisibility(View.VISIBLE);
        hideSoftKeyboard();
    }

    private void hideBottomPhoto(){
        // The camera option is always shown and hidden together with the album option, so checking
        // one is enough.
        if(tv_ai_wechat.getVisibility() == View.VISIBLE){
            tv_ai_wechat.setVisibility(View.GONE);
            tv_ai_camera.setVisibility(View.GONE);
        }
    }

    private void showSelectedImageView(){
        img_ai_show_image.setVisibility(View.VISIBLE);
        img_ai_close_image.setVisibility(View.VISIBLE);
    }
    private void hideSelectedImageView(){
        img_ai_show_image.setVisibility(View.GONE);
        img_ai_close_image.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_write_question.getWindowToken(), 0);
    }

    @Override
    protected void initView() {
        rv_message = findViewById(R.id.rv_message);
        tv_message_empty = findViewById(R.id.tv_message_empty);
        rg_msg = findViewById(R.id.rg_msg);
        rg_question = findViewById(R.id.rg_question);
        rv_ai_msg_list = findViewById(R.id.rv_ai_msg_list);
        edit_write_question = findViewById(R.id.edit_write_question);
        img_send_question = findViewById(R.id.img_send_question);
        cst_ai = findViewById(R.id.cst_ai);
        frame_msg = findViewById(R.id.frame_msg);
        tv_msg_ai_empty = findViewById(R.id.tv_msg_ai_empty);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        tv_ai_wechat = findViewById(R.id.tv_ai_wechat);
        tv_ai_camera = findViewById(R.id.tv_ai_camera);
        img_ai_show_image = findViewById(R.id.img_ai_show_image);
        img_ai_close_image = findViewById(R.id.img_ai_close_image);
        // The preview starts hidden; its visibility later tells the send button whether an image
        // is attached.
        hideSelectedImageView();
        messageItemAdapter = new MessageItemAdapter(this,subjectList);
        rv_message.setAdapter(messageItemAdapter);

        // The adapter is given aiMsgList itself, so in-place changes appear after
        // notifyDataSetChanged.
        aiMsgListAdapter = new AIMsgListAdapter(this,aiMsgList);
        rv_ai_msg_list.setAdapter(aiMsgListAdapter);
    }

    /**
     * Returns the same layout that onCreate also sets directly.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_message_list2;
    }

    // 文本多轮对话
    public static GenerationResult callGenerationWithMessages(GenerationParam param) throws ApiException, NoApiKeyException, InputRequiredException {
        // A new Generation per call; the request blocks the calling thread, so here it is called
        // only from a worker thread.
        Generation gen = new Generation();
        return gen.call(param);
    }

    /**
     * Builds one plain-text message with the given role.
     */
    private static com.alibaba.dashscope.common.Message createMessage(Role role, String content) {
        return com.alibaba.dashscope.common.Message.builder().role(role.getValue()).content(content).build();
    }

    /**
     * Non-streaming parameters carrying the whole conversation; unlike sendMessage, incremental
     * output is not set, so each call returns one complete reply.
     */
    public static GenerationParam createGenerationParam(List<com.alibaba.dashscope.common.Message> messages) {
        return GenerationParam.builder()
                .apiKey("YOUR_DASHSCOPE_API_KEY")
                .model("qwen-plus")
                .messages(messages)
                .resultFormat(GenerationParam.ResultFormat.MESSAGE)
                .build();
    }


}
