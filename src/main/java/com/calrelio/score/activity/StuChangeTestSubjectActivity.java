/*
 * Lets a student pick one test subject from a list and returns the chosen position to the caller.
 * onCreate adds nothing to the base class. initView reads the incoming position and builds the
 * adapter, initData requests the student's subjects, and the response checks the item at that
 * position. Clicks move the single checked mark and update curSubjectPos, which the confirm button
 * sends back with RESULT_OK.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.StuChangeSubjectItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.TestSubjectBean;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class StuChangeTestSubjectActivity extends BaseImplActivity {
    private RecyclerView rv_change_subject;
    private TextView tv_change_confirm;
    private StuChangeSubjectItemAdapter stuChangeSubjectItemAdapter;
    private List<TestSubjectBean> mStudentSubjectList = new ArrayList<>(); //当前用户有效的学科列表
    /**
     * Index into mStudentSubjectList of the checked subject. It starts from the "curSubjectPos"
     * extra (default 0) and is returned under the same key.
     */
    private int curSubjectPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        tv_change_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("curSubjectPos", curSubjectPos);
                StuChangeTestSubjectActivity.this.setResult(RESULT_OK, intent);
                StuChangeTestSubjectActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        //获取学生的学科
        showProgressDialog();
        mPresenter.studentTestSubject(Tools.getInstance().getUserToken());
    }

    @Override
    public void studentTestSubjectSuccess(List<TestSubjectBean> testSubjectList) {
        super.studentTestSubjectSuccess(testSubjectList);
        dismissProgressDialog();
        // The list is emptied and refilled in place because the adapter built in initView was
        // given this list object.
        if (mStudentSubjectList.size() > 0) {
            mStudentSubjectList.clear();
        }
        if (testSubjectList != null && testSubjectList.size() > 0) {
            mStudentSubjectList.addAll(testSubjectList);
            // The position must lie within the response. With 3 subjects and an incoming position
            // of 1, the second subject starts checked.
            mStudentSubjectList.get(curSubjectPos).setChecked(true);
        }

        stuChangeSubjectItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        rv_change_subject = findViewById(R.id.rv_change_subject);
        tv_change_confirm = findViewById(R.id.tv_change_confirm);
        stuChangeSubjectItemAdapter = new StuChangeSubjectItemAdapter(this, mStudentSubjectList, onItemSubClick);
        rv_change_subject.setAdapter(stuChangeSubjectItemAdapter);
        // Read here so that it is set before the subject response arrives and uses it.
        curSubjectPos = getIntent().getIntExtra("curSubjectPos", 0);
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    OnItemSubClick onItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            super.onItemClick(position);
            // Leaves one item checked. Clicking position 2 in a list of 3 unchecks items 0 and 1,
            // checks item 2 and sets curSubjectPos to 2.
            for (int i = 0; i < mStudentSubjectList.size(); i++) {
                if (i == position) {
                    curSubjectPos = position;
                    mStudentSubjectList.get(i).setChecked(true);
                } else {
                    mStudentSubjectList.get(i).setChecked(false);
                }
            }
            stuChangeSubjectItemAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_stu_change_test_subject;
    }
}
