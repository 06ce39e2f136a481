/*
 * Shows one student's learning records for one course, with pull-to-refresh and paged load-more.
 * onCreate reads the course bean and the student id from the intent, fills the header from the
 * course, sets up the refresh layout and requests page 1. Each response either replaces the shared
 * record list (page 1) or extends it. The page field is the only paging state: refresh resets it
 * to 1, load-more increments it, and initData sends its current value. The refresh layout and the
 * empty text swap visibility according to whether any records are held.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.RecordDetailItemAdapter;
import com.calrelio.score.mvp.MyLearnCourseBean;
import com.calrelio.score.mvp.OtherDetailBean;
import com.calrelio.score.mvp.OtherDetailParam;
import com.calrelio.score.mvp.OtherLearnCourseBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Tools;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StudentLearnDetailActivity extends BaseImplActivity {
    private ImageView img_record_detail_header;
    private TextView tv_record_detail_name;
    private TextView tv_record_detail_type;
    private TextView tv_other_record_count;
    private TextView tv_empty_learn;
    private MyLearnCourseBean myLearnCourseBean;
    private String studentID;
    private SmartRefreshLayout refreshLayout_course;
    private RecyclerView rv_main_learn;
    private RecordDetailItemAdapter recordDetailItemAdapter;
    private List<OtherLearnCourseBean> courseLearnedList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. The response handler treats page 1 as a fresh list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initView reads myLearnCourseBean for the header, and initData reads
        // both that bean and studentID, so the intent must be parsed first.
        setContentView(R.layout.activity_student_learn_detail);
        initIntentData();
        initView();
        initData(true);
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        myLearnCourseBean = (MyLearnCourseBean) intent.getSerializableExtra("courseBean");
        studentID = intent.getStringExtra("studentID");
    }

    @Override
    protected void initData(boolean isLoad) {
        // isLoad only decides whether the progress dialog is shown. The request itself is the same
        // either way and uses the current page.
        if (isLoad) {
            showProgressDialog();
        }
        //学生的课程学习记录列表
        mPresenter.getOtherRdDetaillist(Tools.getInstance().getUserToken(), new OtherDetailParam(studentID, myLearnCourseBean.getCourse_id(), page));

    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean otherDetailBean) {
        super.getOtherRdDetaillistSuccess(otherDetailBean);
        dismissProgressDialog();
        if (otherDetailBean != null && otherDetailBean.getData() != null) {
            // Page 1 replaces the list and later pages append. For example, refreshing after three
            // pages were loaded resets page to 1, so the response clears all held records before
            // adding the new ones.
            if (page == 1) {
                if (courseLearnedList.size() > 0) {
                    courseLearnedList.clear();
                }
            }
            courseLearnedList.addAll(otherDetailBean.getData());
            recordDetailItemAdapter.notifyDataSetChanged();
            // A refresh in progress is ended as a refresh. Otherwise load-more is ended normally
            // when the page had items, and as having no more data when the page was empty.
            if (refreshLayout_course.isRefreshing()) {
                refreshLayout_course.finishRefresh();
            } else {
                if (otherDetailBean.getData() != null && otherDetailBean.getData().size() > 0) {
                    refreshLayout_course.finishLoadMore();
                } else {
                    refreshLayout_course.finishLoadMoreWithNoMoreData();
                }
            }

            // Visibility follows the total number of records held, not the last page, so an empty
            // later page keeps earlier records on screen.
            if (courseLearnedList.size() == 0) {
                refreshLayout_course.setVisibility(View.GONE);
                tv_empty_learn.setVisibility(View.VISIBLE);
            } else {
                refreshLayout_course.setVisibility(View.VISIBLE);
                tv_empty_learn.setVisibility(View.GONE);
            }

        } else {
            // Reached when the response or its data is null. A refresh is ended, load-more is ended
            // as having no more data, and the list and empty view are left unchanged.
            refreshLayout_course.finishRefresh();
            refreshLayout_course.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    protected void initView() {
        //--------------------顶部--------------------------
        img_record_detail_header = findViewById(R.id.img_record_detail_header);
        tv_record_detail_name = findViewById(R.id.tv_record_detail_name);
        tv_record_detail_type = findViewById(R.id.tv_record_detail_type);
        tv_other_record_count = findViewById(R.id.tv_other_record_count);
        tv_empty_learn = findViewById(R.id.tv_empty_learn);
        GlideUtils.roundLoad(context, myLearnCourseBean.getPic_url(), R.drawable.icon_subject_default, img_record_detail_header);
        tv_record_detail_name.setText(myLearnCourseBean.getCoursename());
        tv_record_detail_type.setText(myLearnCourseBean.getBrief_title());
        // Statuses 0, 1 and 2 map to not started, learning and learned. Any other value leaves the
        // text unchanged.
        if (myLearnCourseBean.getCourse_status() == 0) {

            tv_other_record_count.setText("未学习");

        } else if (myLearnCourseBean.getCourse_status() == 1) {
            tv_other_record_count.setText("正在学习");
        } else if (myLearnCourseBean.getCourse_status() == 2) {
            tv_other_record_count.setText("已学习");
        }
        //--------------------------学习记录-------------------------------------------------
        refreshLayout_course = findViewById(R.id.refreshLayout_course);

        rv_main_learn = findViewById(R.id.rv_main_learn);
        recordDetailItemAdapter = new RecordDetailItemAdapter(StudentLearnDetailActivity.this, courseLearnedList, null);
        rv_main_learn.setAdapter(recordDetailItemAdapter);

        //下拉刷新
        ClassicsHeader header = new ClassicsHeader(this);
        header.setAccentColor(getResources().getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getResources().getColor(R.color.refresh_header));
        refreshLayout_course.setRefreshHeader(header);
        refreshLayout_course.setEnableRefresh(true);//开启刷新
        // Load-more stays off while the records do not fill the view, so a short first page does
        // not trigger a second request on its own.
        refreshLayout_course.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页是否打开加载更多功能
        refreshLayout_course.setRefreshFooter(new ClassicsFooter(this));//设置底部
        refreshLayout_course.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh passes false so no progress dialog appears over the refresh header.
                // Setting page to 1 makes the response replace the list.
                page = 1;
                initData(false);
            }
        });
        refreshLayout_course.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more shows the progress dialog and asks for the next page, whose records
                // are appended.
                page++;
                initData(true);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_student_learn_detail;

    }

}
