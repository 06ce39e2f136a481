/*
 * Drives the learn tab through two requests in sequence: getUserActiveCourse fills the course row,
 * then getCourseLearnedList fills the lessons of the checked course. A reload starts whenever the
 * tab is resumed while visible or becomes shown, and only with a stored token. curCoursePos is
 * shared by both click callbacks and every lesson request, so it must index a valid course before
 * any lesson request runs. Collect and uncollect results come back through requestSuccess, which
 * refetches the lessons.
 */
package com.calrelio.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.adapter.MainLearnItemAdapter;
import com.calrelio.score.adapter.MainLearnSubjectItemAdapter;
import com.calrelio.score.listener.MainChangeListener;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.AddCollectParam;
import com.calrelio.score.mvp.CancelCollectParam;
import com.calrelio.score.mvp.CourseLearnedDetailBean;
import com.calrelio.score.mvp.CourseLearnedParam;
import com.calrelio.score.mvp.UserActiveCourseBean;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Learn tab: the user's active courses on top (the checked one is enlarged), the lessons of the
 * checked course with their progress below. A lesson opens the player; its star adds it to or
 * removes it from the collection. Without active courses a button leads to the home tab.
 */
public class MainLearnFragment extends BaseImplFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RecyclerView rv_learn_subject, rv_learn_course;
    private TextView tv_learn_empty;
    private MainLearnSubjectItemAdapter mainLearnSubjectItemAdapter;
    private MainLearnItemAdapter mainLearnItemAdapter;
    /**
     * The adapters get these same list objects, which are cleared and refilled in place and never
     * replaced.
     */
    private List<UserActiveCourseBean> activeCourseList = new ArrayList<>();
    private List<CourseLearnedDetailBean> learnedList = new ArrayList<>();
    /**
     * Index into activeCourseList of the checked course; kept across reloads.
     */
    private int curCoursePos;
    /**
     * Starts true because onHiddenChanged only fires on hide/show changes, not for the first
     * display.
     */
    private boolean isFragShow = true;
    private MainChangeListener mainChangeListener;

    public MainLearnFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so onCreate can read them back after the
     * fragment is recreated.
     */
    public static MainLearnFragment newInstance(String param1, String param2) {
        MainLearnFragment fragment = new MainLearnFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMainChangeListener(MainChangeListener mainChangeListener) {
        this.mainChangeListener = mainChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getLayoutId reports.
        return inflater.inflate(R.layout.fragment_main_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while hidden; only a visible tab reloads (e.g. back from the player).
        if (isFragShow) {
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept in step with visibility so onResume skips reloading a hidden tab.
        isFragShow = !hidden;
        Logger.loge("MainLearnFragment", "onHiddenChanged:" + isFragShow);
        if (isFragShow) {
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_learn;
    }

    private void initView(View view) {
        rv_learn_subject = view.findViewById(R.id.rv_learn_subject);
        rv_learn_course = view.findViewById(R.id.rv_learn_course);
        tv_learn_empty = view.findViewById(R.id.tv_learn_empty);
        // Adapters are built once per view with the shared lists and the two click callbacks
        // below.
        mainLearnSubjectItemAdapter = new MainLearnSubjectItemAdapter(getActivity(), activeCourseList, onCourseCallback);
        rv_learn_subject.setAdapter(mainLearnSubjectItemAdapter);
        mainLearnItemAdapter = new MainLearnItemAdapter(getActivity(), learnedList, onLessonCallback);
        rv_learn_course.setAdapter(mainLearnItemAdapter);
    }

    private void initListener() {
        tv_learn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainChangeListener != null) {
                    mainChangeListener.change(1);//跳转首页
                }
            }
        });
    }

    private void initData() {
        // Without a token nothing is requested and the lists keep their last contents.
        if (isTokenExist()) {
            // The dialog opened here is closed by the empty branch of getUserActiveCourseSuccess,
            // by getCourseLearnedListSuccess, or by requestFailed.
            showProgressDialog();
            mPresenter.getUserActiveCourse(Tools.getInstance().getUserToken());
        }
    }

    /**
     * Assumes activeCourseList is non-empty and curCoursePos is in range; otherwise get throws.
     */
    private void getLearnedList() {
        mPresenter.getCourseLearnedList(Tools.getInstance().getUserToken(),
                new CourseLearnedParam(activeCourseList.get(curCoursePos).getCourse_id()));
    }

    @Override
    public void getUserActiveCourseSuccess(List<UserActiveCourseBean> data) {
        super.getUserActiveCourseSuccess(data);
        // Cleared before refilling so a null response counts as an empty course list.
        activeCourseList.clear();
        if (data != null) {
            activeCourseList.addAll(data);
        }
        // With no courses the lesson request is skipped, so the dialog is closed here and both
        // lists are shown empty.
        if (activeCourseList.size() == 0) {
            dismissProgressDialog();
            learnedList.clear();
            mainLearnItemAdapter.notifyDataSetChanged();
            mainLearnSubjectItemAdapter.notifyDataSetChanged();
            tv_learn_empty.setVisibility(View.VISIBLE);
            return;
        }
        tv_learn_empty.setVisibility(View.GONE);
        // Keeps the checked course across reloads while it still exists; for example, curCoursePos
        // 2 with a new list of 2 courses falls back to 0.
        if (curCoursePos >= activeCourseList.size()) {
            curCoursePos = 0;
        }
        checkCourse(curCoursePos);
        // The progress dialog stays open until the lesson list arrives.
        getLearnedList();
    }

    /**
     * Marks only the course at pos as checked and all others unchecked, then redraws the course
     * row.
     */
    private void checkCourse(int pos) {
        curCoursePos = pos;
        for (int i = 0; i < activeCourseList.size(); i++) {
            activeCourseList.get(i).setChecked(i == pos);
        }
        mainLearnSubjectItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> data) {
        super.getCourseLearnedListSuccess(data);
        // Ends the dialog opened by initData, a course switch or a star click.
        dismissProgressDialog();
        learnedList.clear();
        if (data != null) {
            learnedList.addAll(data);
        }
        mainLearnItemAdapter.notifyDataSetChanged();
    }

    /**
     * Collect or uncollect succeeded: reload the lessons so the star follows.
     */
    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        // The dialog opened by the star click stays up until this refetch returns.
        getLearnedList();
    }

    private OnItemSubClick onCourseCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // Clicking the already checked course does nothing, so no duplicate lesson request is
            // sent.
            if (position != curCoursePos) {
                checkCourse(position);
                showProgressDialog();
                getLearnedList();
            }
        }
    };

    private OnItemSubClick onLessonCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // Opens the player with the checked course's id and name plus the clicked lesson's
            // resource id.
            UserActiveCourseBean course = activeCourseList.get(curCoursePos);
            new EngineStartAct().startToPlayAct(getActivity(), course.getCourse_id(),
                    learnedList.get(position).getCourse_resource_id(), course.getCourse_name());
        }

        @Override
        public void onItemClick(Object data, int position) {//收藏 / 取消收藏
            String courseId = activeCourseList.get(curCoursePos).getCourse_id();
            CourseLearnedDetailBean lesson = learnedList.get(position);
            showProgressDialog();
            // An isfave of 0 sends an add request; any other value sends a cancel request for the
            // same course and resource.
            if (lesson.getIsfave() == 0) {
                mPresenter.addToCollect(Tools.getInstance().getUserToken(),
                        new AddCollectParam(courseId, lesson.getCourse_resource_id(), lesson.getName(), 0));
            } else {
                mPresenter.cancelCollect(Tools.getInstance().getUserToken(),
                        new CancelCollectParam(courseId, lesson.getCourse_resource_id()));
            }
        }
    };
}
