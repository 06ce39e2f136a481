/*
 * Shows the user's collected courses and lets them select several for removal in one request.
 * onResume calls initData, which shows a progress dialog and asks the presenter for the list with
 * the user token. getCollectListSuccess refills subjectList and switches between the empty text
 * and the delete toggle. Pressing the toggle flips isShow, passes it to the adapter and shows or
 * hides the check-all and delete-selected views; isShow then decides whether a row click flips its
 * checked_status or starts playback. Deleting sends the checked course_resource_id values joined
 * with commas, and requestSuccess reloads the list.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.MainSubjectItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.CourseSubjectBean;
import com.calrelio.score.mvp.DeleteIdsParam;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectActivity extends BaseImplActivity {

    private TextView tv_collect_delete, tv_collect_check_all, tv_collect_delete_any, tv_collect_empty;
    private RecyclerView rv_collect;
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    /**
     * Handed to the adapter in initView and afterwards only changed in place, by clear, addAll and
     * checked_status updates, never reassigned.
     */
    private List<CourseSubjectBean> subjectList = new ArrayList<>();
    /**
     * True while selection mode is on; only the delete toggle flips it, and both click overloads
     * read it to choose between selecting a row and opening playback.
     */
    private boolean isShow;

    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            CourseSubjectBean subject = subjectList.get(position);
            // Outside selection mode this overload does nothing, and inside it the adapter is not
            // refreshed here, only the flag and the label.
            if (isShow) {
                boolean checked_status = subject.getChecked_status();
                subject.setChecked_status(!checked_status);
                // Recounts the whole list instead of adding or subtracting one, so the label
                // matches the flags. For example, three checked rows give 删除（3）, and none gives 删除.
                int checkedNum = 0;
                for (CourseSubjectBean checkedBean : subjectList) {
                    if (checkedBean.getChecked_status()) {
                        checkedNum++;
                    }
                }
                tv_collect_delete_any.setText(checkedNum > 0 ? "删除（" + checkedNum + "）" : "删除");
            }
        }

        // In selection mode, toggles the row, recounts the checked rows and refreshes the adapter
        // so the row redraws; otherwise opens playback with the row's course id, resource id and
        // title.
        @Override
        public void onItemClick(int type, int position, String content) {
            CourseSubjectBean subject = subjectList.get(position);
            if (isShow) {
                boolean checked_status = subject.getChecked_status();
                subject.setChecked_status(!checked_status);
                int checkedNum = 0;
                for (CourseSubjectBean checkedBean : subjectList) {
                    if (checkedBean.getChecked_status()) {
                        checkedNum++;
                    }
                }
                tv_collect_delete_any.setText(checkedNum > 0 ? "删除（" + checkedNum + "）" : "删除");
                mainSubjectItemAdapter.notifyDataSetChanged();
            } else
                new EngineStartAct().startToPlayAct(CollectActivity.this,
                        subject.getCourse_id(), subject.getCourse_resource_id(), subject.getCourse_title());


        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, which includes the first one after onCreate, so onCreate does not
        // call initData itself.
        initData();

    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getCollectList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getCollectListSuccess(List<CourseSubjectBean> beans) {
        super.getCollectListSuccess(beans);
        dismissProgressDialog();
        // Cleared before the size check, so a null or empty response leaves no stale rows behind.
        subjectList.clear();
        if (beans != null && beans.size() > 0) {
            subjectList.addAll(beans);
            mainSubjectItemAdapter.notifyDataSetChanged();
            tv_collect_empty.setVisibility(View.GONE);
            tv_collect_delete.setVisibility(View.VISIBLE);
        } else {
            // With nothing to show, all three action views are hidden, including the selection
            // controls if selection mode was on.
            mainSubjectItemAdapter.notifyDataSetChanged();
            tv_collect_empty.setVisibility(View.VISIBLE);
            tv_collect_delete.setVisibility(View.GONE);
            tv_collect_check_all.setVisibility(View.GONE);
            tv_collect_delete_any.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initListener() {
        tv_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips selection mode; the toggle reads 取消 while selecting and 删除 otherwise, and
                // the adapter receives the new mode.
                isShow = !isShow;
                if (isShow) {

                    setVisibleDeleView();
                    tv_collect_delete.setText("取消");
                } else {

                    setGoneDeleView();
                    tv_collect_delete.setText("删除");
                }
                mainSubjectItemAdapter.setShow(isShow);
            }
        });
        tv_collect_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ever sets flags and never clears them, so the label count is simply the
                // list size; with five rows it reads 删除（5）.
                for (CourseSubjectBean checkBean : subjectList) {
                    checkBean.setChecked_status(true);
                }
                mainSubjectItemAdapter.notifyDataSetChanged();
                tv_collect_delete_any.setText("删除（" + subjectList.size() + "）");
            }
        });
        tv_collect_delete_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts a comma before each id after the first, so checked resource ids 12 and 40
                // give "12,40"; with nothing checked no request is sent and a toast asks for a
                // selection.
                StringBuilder checkedId = new StringBuilder();
                for (CourseSubjectBean courseBean : subjectList) {
                    if (courseBean.getChecked_status()) {
                        if (checkedId.length() > 0) {
                            checkedId.append(",");
                        }
                        checkedId.append(courseBean.getCourse_resource_id());
                    }
                }
                if (checkedId.length() > 0) {
                    callDelete(checkedId.toString());
                } else {
                    showToast("请选中需要删除的课程");
                }
            }
        });
    }

    private void setGoneDeleView() {
        tv_collect_check_all.setVisibility(View.GONE);
        tv_collect_delete_any.setVisibility(View.GONE);
    }

    private void setVisibleDeleView() {
        tv_collect_check_all.setVisibility(View.VISIBLE);
        tv_collect_delete_any.setVisibility(View.VISIBLE);
    }

    private void callDelete(String checkedId) {
        // requestSuccess closes the dialog opened here.
        showProgressDialog();
        mPresenter.deleteAnyCollect(Tools.getInstance().getUserToken(), new DeleteIdsParam(checkedId));
    }

    @Override
    public void requestSuccess(String content) {
        super.requestSuccess(content);
        // After a delete, shows the returned message and reloads through initData, so the list
        // again matches the server.
        dismissProgressDialog();
        showToast(content);
        initData();
    }

    @Override
    protected void initView() {
        tv_collect_delete = findViewById(R.id.tv_collect_delete);
        tv_collect_check_all = findViewById(R.id.tv_collect_check_all);
        tv_collect_delete_any = findViewById(R.id.tv_collect_delete_any);
        rv_collect = findViewById(R.id.rv_collect);
        tv_collect_empty = findViewById(R.id.tv_collect_empty);


        // The adapter gets the type value 1, this list and the click callback; the selection
        // controls start hidden until the toggle is pressed.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(CollectActivity.this, 1, subjectList, onItemClickCallback);
        rv_collect.setAdapter(mainSubjectItemAdapter);
        setGoneDeleView();

    }
}
