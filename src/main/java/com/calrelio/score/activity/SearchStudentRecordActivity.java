/*
 * Lets the user search by student number or activation code and keeps a tappable history of past
 * searches. The history list belongs to this activity and is shared with the tag adapter, so it is
 * always changed in place and the adapter is told to refresh afterwards. Stored history is
 * reloaded from Tools on every resume. Each keyboard search is saved there before the result
 * screen opens with the text as the "studentID" extra.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.mvp.CourseSubjectBean;
import com.calrelio.score.utils.Tools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找学号|激活码的历史记录
 */
public class SearchStudentRecordActivity extends BaseImplActivity{

    private EditText edit_search_student_content;//查找关键字
    private TextView tv_search_student_cancel;//取消查询
    private ImageView img_delete_all_ids;//清除全部历史
    private TagFlowLayout flowlayout_search_history;//历史记录
    private List<CourseSubjectBean> mSearchIDsList = new ArrayList<>();
    /**
     * The adapter is built on this exact list instance, so the list must be cleared and refilled
     * rather than reassigned; otherwise the flow layout would keep showing the old entries.
     */
    private List<String> mHistoryIDsList = new ArrayList<>();
    private TagAdapter<String> tagAdapter;//流式标签适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student_record);

        initView();
        initListener();
    }


    @Override
    protected void initView() {
        edit_search_student_content = findViewById(R.id.edit_search_student_content);
        tv_search_student_cancel = findViewById(R.id.tv_search_student_cancel);
        img_delete_all_ids = findViewById(R.id.img_delete_all_ids);
        flowlayout_search_history = findViewById(R.id.flowlayout_search_history);

        // getView reads the label from the shared list by position, which matches the adapter's
        // data because both refer to the same list.
        tagAdapter = new TagAdapter<String>(mHistoryIDsList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.inflate_layout_search_student_item,
                        flowlayout_search_history,false);
                textView.setText(mHistoryIDsList.get(position));
                return textView;
            }
        };
        flowlayout_search_history.setAdapter(tagAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up any search that was saved before leaving for the result screen.
        getHistoryList();
    }

    //历史记录List加载
    private void getHistoryList(){
        // Clearing first keeps entries from doubling up across resumes, and a null list from Tools
        // leaves the history empty.
        mHistoryIDsList.clear();
        List<String> list = Tools.getInstance().getSearchRecord(this);
        if(list!=null){
            mHistoryIDsList.addAll(list);
        }
        if(mHistoryIDsList.size()!=0){
            notifyTagFlowLayout();
        }
    }

    //更新FlowLayout
    private void notifyTagFlowLayout(){
        if(tagAdapter!=null){
            tagAdapter.notifyDataChanged();
        }
    }

    @Override
    protected void initListener() {
        edit_search_student_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchCode = edit_search_student_content.getText().toString().trim();
                // Accepts either the keyboard's search action or a hardware search key; any other
                // action does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||(event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // The input was trimmed, so whitespace-only text counts as empty and gets the
                    // prompt instead of a search.
                    if(!TextUtils.isEmpty(searchCode)){
                        //添加到历史
                        Tools.getInstance().setSearchRecord(SearchStudentRecordActivity.this,searchCode);
                        searchToResultAct(searchCode);
                    }else{
                        showToast("请输入您要查找的学号或激活码",Gravity.CENTER);
                    }
                }
                // Returning true marks every editor action as handled, including actions other
                // than search.
                return true;
            }
        });
        tv_search_student_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only empties the field; it does not close the screen.
                edit_search_student_content.setText("");
            }
        });
        img_delete_all_ids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory list and the adapter are cleared first so the tags disappear at
                // once. The stored history is removed next so the next resume does not bring them
                // back.
                mHistoryIDsList.clear();
                notifyTagFlowLayout();
                Tools.getInstance().clearHistory(SearchStudentRecordActivity.this);
            }
        });
        flowlayout_search_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position indexes the same list the adapter draws from, so the tapped tag's text
                // is the one searched. A tag tap opens the result screen without saving to the
                // history again.
                String searchText = mHistoryIDsList.get(position);
                // The field is filled too, so the text is still there when the user returns.
                edit_search_student_content.setText(""+searchText);
                searchToResultAct(searchText);
                return false;
            }
        });
    }
    //跳转到查询界面
    private void searchToResultAct(String searchText){
        Intent intent = new Intent(SearchStudentRecordActivity.this, SearchStudentResultActivity.class);
        intent.putExtra("studentID",searchText);
        startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_student_record;
    }
}
