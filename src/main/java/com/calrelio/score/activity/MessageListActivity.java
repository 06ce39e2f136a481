/*
 * Shows the user's message list. initData requests it from the presenter with the user token, and
 * getMessageListSuccess copies the reply into subjectList, the list passed to the adapter.
 * initView must run before initData because the callback uses both the adapter and the empty
 * label.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.AIMsgListAdapter;
import com.calrelio.score.adapter.MessageItemAdapter;
import com.calrelio.score.mvp.MessageItemBean;
import com.calrelio.score.utils.OssUtil;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseImplActivity {
    private RadioGroup rg_msg;
    private FrameLayout frame_msg;

    private RecyclerView rv_message;
    private MessageItemAdapter messageItemAdapter;
    private List<MessageItemBean> subjectList = new ArrayList<>();
    private TextView tv_message_empty;

    private ConstraintLayout cst_ai;
    private TextView tv_ai_camera, tv_ai_wechat;
    private RadioGroup rg_question;
    private EditText edit_write_question;
    private ImageView img_send_question;
    private ImageView img_ai_send;
    private RecyclerView rv_ai_msg_list;
    private AIMsgListAdapter aiMsgListAdapter;
    private TextView tv_msg_ai_empty;
    private List<String> aiMsgList = new ArrayList<>();
    private ArrayList<String> imgUrlList = new ArrayList<>();
    private int activeStatus;
    private final int request_code = 1001;
    private OssUtil ossUtil;
    private OSS oss = null;

    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public int getLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        //获取消息列表
        showProgressDialog();
        // The progress dialog shown here is closed in getMessageListSuccess.
        mPresenter.getMessageList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> list) {
        super.getMessageListSuccess(list);
        dismissProgressDialog();
        // A non-empty reply replaces the items, clearing first so earlier entries are not
        // repeated, and hides the empty label. A null or empty reply leaves subjectList as it was
        // and shows the label.
        if (list != null && list.size() > 0) {
            subjectList.clear();
            //刷新数据
            subjectList.addAll(list);
            messageItemAdapter.notifyDataSetChanged();
            tv_message_empty.setVisibility(View.GONE);
        } else {
            tv_message_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        rv_message = findViewById(R.id.rv_message);
        tv_message_empty = findViewById(R.id.tv_message_empty);

        // subjectList is handed to the adapter here, and the success callback refills that same
        // list object before calling notifyDataSetChanged.
        messageItemAdapter = new MessageItemAdapter(this, subjectList);
        rv_message.setAdapter(messageItemAdapter);
    }
}
