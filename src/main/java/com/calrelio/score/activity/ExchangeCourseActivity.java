/*
 * Lists courses that can be redeemed and lets the user redeem one. onCreate loads the list once
 * through the presenter, and getExchangeCourseSuccess fills courseList for an adapter that is in
 * selection mode from the start. A row tap leaves at most one row checked. The go button takes the
 * checked row and asks for confirmation in a dialog, whose yes button sends the redemption request
 * with that row's course id; requestSuccess shows the returned message.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.MainSubjectItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.CourseSubjectBean;
import com.calrelio.score.mvp.ExchangeCourseParam;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换课程
 */
public class ExchangeCourseActivity extends BaseImplActivity {

    private RecyclerView rv_exchange_subject;
    private TextView tv_exchange_go;
    /**
     * Passed to the adapter in initView and only refilled in place afterwards.
     */
    private List<CourseSubjectBean> courseList = new ArrayList<>();

    private MainSubjectItemAdapter mainSubjectItemAdapter;
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int type, int position, String content) {

            // Single choice: the tapped row flips and every other row is cleared. With row 1
            // checked, tapping row 2 checks row 2 and unchecks row 1; tapping row 2 again leaves
            // nothing checked.
            boolean check = false;
            for (int i = 0; i < courseList.size(); i++) {
                if (i == position) {
                    check = courseList.get(i).getChecked_status();
                    Logger.loge("check1", "" + check);
                    courseList.get(i).setChecked_status(!check);
                } else {
                    courseList.get(i).setChecked_status(false);
                }
            }

            mainSubjectItemAdapter.notifyDataSetChanged();
        }

        // Left empty; selection is handled only by the three-argument overload.
        @Override
        public void onItemClick(int position) {

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_exchange_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getExchangeCourse(Tools.getInstance().getUserToken());
    }

    @Override
    public void getExchangeCourseSuccess(List<CourseSubjectBean> beans) {
        super.getExchangeCourseSuccess(beans);
        dismissProgressDialog();
        // A null or empty response keeps whatever list is already shown; the progress dialog is
        // closed either way.
        if (beans != null && beans.size() > 0) {
            courseList.clear();
            courseList.addAll(beans);

            mainSubjectItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        rv_exchange_subject = findViewById(R.id.rv_exchange_subject);
        tv_exchange_go = findViewById(R.id.tv_exchange_go);

        mainSubjectItemAdapter = new MainSubjectItemAdapter(ExchangeCourseActivity.this, 2, courseList, onItemClickCallback);
        // Turned on before the adapter is attached, because this screen has no toggle and rows are
        // in selection mode from the first draw.
        mainSubjectItemAdapter.setShow(true);
        rv_exchange_subject.setAdapter(mainSubjectItemAdapter);

        tv_exchange_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since the tap handler keeps at most one row checked, stopping at the first
                // checked row finds the selection; hadCheck stays false only when no row is
                // checked, which triggers the toast.
                boolean hadCheck = false;
                for (CourseSubjectBean courseBean : courseList) {
                    if (courseBean.getChecked_status()) {
                        hadCheck = true;
                        confirmCashDialog(courseBean);
                        break;
                    }
                }
                if (!hadCheck) {
                    showToast("请选择你要兑换的课程", Gravity.CENTER);
                }
            }
        });

    }

    /**
     * Builds the confirmation dialog for one course: its text names the course, no just closes it,
     * and yes shows progress, sends the course id and closes it. Being non-cancelable, back
     * presses and outside touches do not close it.
     */
    public void confirmCashDialog(CourseSubjectBean courseSubjectBean) {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(ExchangeCourseActivity.this, R.layout.dialog_exchange_confirm);

        TextView textView37 = tipsSingleDialog.findViewById(R.id.textView37);
        TextView tv_dialog_exchange_no = tipsSingleDialog.findViewById(R.id.tv_dialog_exchange_no);
        TextView tv_dialog_exchange_yes = tipsSingleDialog.findViewById(R.id.tv_dialog_exchange_yes);

        textView37.setText("确定要兑换 \n " + courseSubjectBean.getCourse_name() + "吗");
        tv_dialog_exchange_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });

        tv_dialog_exchange_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                mPresenter.useCouponExchange(Tools.getInstance().getUserToken(), new ExchangeCourseParam(courseSubjectBean.getCourse_id()));
                tipsSingleDialog.dismiss();
            }
        });

        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    public void requestSuccess(String content) {
        // Shows the returned message centred; the course list is not reloaded here.
        super.requestSuccess(content);
        showToast(content, Gravity.CENTER);
    }
}
