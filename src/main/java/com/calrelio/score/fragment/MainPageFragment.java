/*
 * Runs the home page: while shown and a user token exists, it asks mPresenter for banners, course
 * activation status, unread message count, the student time list and the course list, and each
 * success callback fills its own part of the screen. Course data moves down in three levels:
 * gradeList holds one entry per grade, setGradeView copies the chosen grade's subjects into
 * subjectTypeList, and updateCourseListUnderSubject copies the chosen subject's courses into
 * courseList. currrentGradeType and currrentGroupPos keep that choice across refreshes. The award,
 * teacher, record and collect buttons act only once a stored activation status with status 1
 * exists.
 */
package com.calrelio.score.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.activity.CollectActivity;
import com.calrelio.score.activity.LearnAwardActivity;
import com.calrelio.score.activity.LearnRecordActivity;
import com.calrelio.score.activity.MainHappyActivity;
import com.calrelio.score.activity.MessageListActivity;
import com.calrelio.score.activity.PublicCourseActivity;
import com.calrelio.score.activity.TeachersActivity;
import com.calrelio.score.adapter.MainSubjectItemAdapter;
import com.calrelio.score.adapter.MainSubjectTypeAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.AdvertiseBody;
import com.calrelio.score.mvp.BannerBean;
import com.calrelio.score.mvp.CourseResponseBean;
import com.calrelio.score.mvp.CourseSubjectBean;
import com.calrelio.score.mvp.CrActiveStatusBean;
import com.calrelio.score.mvp.MainCourseParam;
import com.calrelio.score.mvp.MessageCountBean;
import com.calrelio.score.mvp.NoticeBean;
import com.calrelio.score.mvp.StudentTimeBean;
import com.calrelio.score.mvp.SubjectTypeBean;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.GlideImageLoader;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.ScrollTextView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends BaseImplFragment {

    /**
     * Its background drawable is switched between two images by setGradeView to mark which grade
     * is selected.
     */
    private LinearLayout linear123;
    private Banner banner_exam_main;
    private ImageView img_main_list_header;
    private TextView tv_main_list_name;
    private TextView img_main_list_time;
    private TextView tv_main_collect;
    private TextView tv_main_record;
    private TextView tv_main_teacher;
    private ImageView img_main_msg;
    private TextView tv_main_award;
    private ImageView img_main_user_header;
    private TextView tv_main_user_name;
    private RecyclerView rv_learn_subject;
    private RecyclerView rv_learn_subject_type;
    private TextView tv_main_subject;
    private TextView tv_main_msg_count;
    private ScrollTextView tv_main_time_broadcast;
    private TextView tv_main_middle;
    private TextView tv_main_junior;
    private TextView tv_main_happy;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mBannerList and mImageUrlList are rebuilt together in the same order, so a banner position
     * from the banner widget indexes both lists.
     */
    private List<BannerBean> mBannerList = new ArrayList<>();
    private List<String> mImageUrlList = new ArrayList<>();
    private List<NoticeBean> noticeList = new ArrayList<>();
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    private List<CourseSubjectBean> courseList = new ArrayList<>();
    private List<SubjectTypeBean> subjectTypeList = new ArrayList<>();
    private MainSubjectTypeAdapter mainSubjectTypeAdapter;
    /**
     * Index 0 feeds grade type 0 and index 1 feeds grade type 1 in setGradeView; the list is
     * replaced only when a non-empty course list arrives.
     */
    private List<CourseResponseBean> gradeList = new ArrayList<>();
    /**
     * Only appended to and never cleared, so once the first non-empty time list arrives, later
     * refreshes restart the scroll instead of fetching again.
     */
    private List<StudentTimeBean> studentsListdata = new ArrayList<>();
    private int currrentGradeType;  //默认0 高中,1是初中
    /**
     * Index into subjectTypeList of the highlighted subject; the grade buttons reset it to 0,
     * while a data refresh keeps it so the same subject tab stays selected.
     */
    private int currrentGroupPos;
    /**
     * Starts true so the first onResume loads data; onHiddenChanged keeps it in step so a hidden
     * fragment does not reload on resume.
     */
    private boolean isFragShow = true;
    /**
     * Stays null until checkCourseStatusSuccess receives a non-null bean; a later null response
     * keeps the previous value. The click handlers read it.
     */
    private CrActiveStatusBean crActiveStatusBean;

    private String mParam1;
    private String mParam2;

    public MainPageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainPageFragment.
     */
    public static MainPageFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle through setArguments so they are restored along with the
        // fragment when it is recreated, and onCreate reads them back.
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initListener attaches listeners to the views it looks
        // up.
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("MainPageFragment", "onResume");
        // Data is reloaded on every resume, but only while the fragment is not hidden; a hidden
        // fragment reloads when onHiddenChanged reports it as shown.
        if (isFragShow) {
            initData(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden == false means the fragment has just been shown, which triggers the same full
        // refresh as onResume.
        isFragShow = !(hidden);
        Logger.loge("MineFragment", "onHiddenChanged:" + isFragShow);
        if (isFragShow) {
            initData(true);
        }
    }

    private void initData(boolean isShowDialog) {
        // Without a token, no request is sent and the screen keeps whatever it last showed.
        if (isTokenExist()) {
            if (isShowDialog) {
                // The dialog is dismissed only in getCourselistSuccess, so it stays up until the
                // course list arrives, whatever the other requests do.
                showProgressDialog();
            }
            mPresenter.getBanners();
            mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
            mPresenter.getMessageCount(Tools.getInstance().getUserToken());
            // onPause stops the broadcast scroll, so when the time list is already loaded this
            // branch only restarts scrolling instead of requesting it again.
            if (studentsListdata.size() == 0) {
                mPresenter.getStudentTimeList(Tools.getInstance().getUserToken());
            } else {
                tv_main_time_broadcast.startScroll();
            }
            mPresenter.getCourselist(Tools.getInstance().getUserToken(), new MainCourseParam(1, "android",
                    "1.7.9"));
        }
    }


    @Override
    public void getBannersSuccess(AdvertiseBody adBodyBean) {
        super.getBannersSuccess(adBodyBean);
        // A null or empty ad list returns early, so the banner keeps the images from the previous
        // successful load.
        if (adBodyBean == null || adBodyBean.getAdlist() == null || adBodyBean.getAdlist().size() <= 0) {
            return;
        }
        // Both lists are cleared before refilling so repeated refreshes do not pile up duplicate
        // banners.
        mBannerList.clear();
        mImageUrlList.clear();
        mBannerList.addAll(adBodyBean.getAdlist());
        if (mBannerList.size() > 0) {
            for (int i = 0; i < mBannerList.size(); i++) {
                mImageUrlList.add(mBannerList.get(i).getPic());
            }
            // With two or more images the banner turns every 5000 ms. A single image gets a delay
            // of 500000000 ms, about 5.8 days, so in practice it does not rotate.
            if (mImageUrlList.size() > 1) {
                banner_exam_main.setImages(mImageUrlList)
                        .setImageLoader(new GlideImageLoader())
                        .setDelayTime(5000)
                        .start();
            } else {
                banner_exam_main.setImages(mImageUrlList)
                        .setImageLoader(new GlideImageLoader())
                        .setDelayTime(500000000)
                        .start();
            }
        }
    }

    @Override
    public void getNoticelistSuccess(List<NoticeBean> dataL) {
        super.getNoticelistSuccess(dataL);
    }

    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean bean) {
        super.checkCourseStatusSuccess(bean);
        if (bean != null) {
            crActiveStatusBean = bean;
        }
    }

    @Override
    public void getCourselistSuccess(List<CourseResponseBean> dataL) {
        super.getCourselistSuccess(dataL);
        // The dialog is closed even when the returned list is null or empty, and the grade lists
        // are then left unchanged.
        dismissProgressDialog();
        if (dataL != null && dataL.size() > 0) {
            if (gradeList.size() > 0) {
                gradeList.clear();
            }
            gradeList.addAll(dataL);
            // Reapplies the grade currently shown rather than defaulting to 0, and
            // currrentGroupPos is not reset here. For example, with the second grade (type 1) and
            // subject tab 2 selected, a refresh rebuilds subjectTypeList from gradeList.get(1) and
            // selects tab 2 again.
            setGradeView(currrentGradeType);
        }
    }

    @Override
    public void getStudentTimeListSuccess(List<StudentTimeBean> dataL) {
        super.getStudentTimeListSuccess(dataL);
        if (dataL != null && dataL.size() > 0) {
            // The new items are appended to studentsListdata, while the scroll view is given only
            // the newly received list.
            studentsListdata.addAll(dataL);
            tv_main_time_broadcast.setList(dataL);
            tv_main_time_broadcast.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the startScroll calls in initData and getStudentTimeListSuccess, so the
        // broadcast scrolls only while the fragment is resumed.
        tv_main_time_broadcast.stopScroll();
    }

    @Override
    public void getMessageCountSuccess(MessageCountBean bean) {
        super.getMessageCountSuccess(bean);
        if (bean != null) {
            // A count of 0 hides the badge. Any other count is shown as its number, for example 3
            // shows "3". A null bean leaves the badge as it was.
            if (bean.getCount() == 0) {
                tv_main_msg_count.setVisibility(View.GONE);
            } else {
                tv_main_msg_count.setText("" + bean.getCount());
                tv_main_msg_count.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View view) {
        linear123 = view.findViewById(R.id.linear123);
        banner_exam_main = view.findViewById(R.id.banner_exam_main);
        tv_main_time_broadcast = view.findViewById(R.id.tv_main_time_broadcast);
        tv_main_middle = view.findViewById(R.id.tv_main_middle);
        tv_main_junior = view.findViewById(R.id.tv_main_junior);
        img_main_user_header = view.findViewById(R.id.img_main_user_header);
        tv_main_user_name = view.findViewById(R.id.tv_main_user_name);
        tv_main_award = view.findViewById(R.id.tv_main_award);
        img_main_msg = view.findViewById(R.id.img_main_msg);
        tv_main_msg_count = view.findViewById(R.id.tv_main_msg_count);
        tv_main_teacher = view.findViewById(R.id.tv_main_teacher);
        tv_main_record = view.findViewById(R.id.tv_main_record);
        tv_main_collect = view.findViewById(R.id.tv_main_collect);
        tv_main_subject = view.findViewById(R.id.tv_main_subject);
        rv_learn_subject = view.findViewById(R.id.rv_learn_subject);
        tv_main_happy = view.findViewById(R.id.tv_main_happy);
        rv_learn_subject_type = view.findViewById(R.id.rv_learn_subject_type);
        // Each adapter gets the list that this fragment later clears and refills in place,
        // followed by notifyDataSetChanged, rather than a new list.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(getActivity(), courseList, onCourseCallback);
        rv_learn_subject.setAdapter(mainSubjectItemAdapter);
        mainSubjectTypeAdapter = new MainSubjectTypeAdapter(getActivity(), subjectTypeList, onSubjectTypeCallback);
        rv_learn_subject_type.setAdapter(mainSubjectTypeAdapter);

        // Loads the saved user's avatar as a circle, with the default header drawable as the
        // fallback image.
        GlideUtils.circleLoad(getActivity(), Tools.getInstance().getUserBean(getActivity()).getAvatar(), R.drawable.icon_user_default_header, img_main_user_header);
        // The nickname is written only when it is non-empty; otherwise the text from the layout
        // stays.
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(getActivity()).getNickname())) {
            tv_main_user_name.setText(Tools.getInstance().getUserBean(getActivity()).getNickname());
        }
    }


    /**
     * The course adapter reports clicks through the three-argument form, so the single-argument
     * form is left empty here.
     */
    private OnItemSubClick onCourseCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onItemClick(int group, int position, String content) {
            // position indexes courseList, the courses of the selected subject. Nonzero
            // ismain and course_status are passed as true.
            CourseSubjectBean courseSubjectBean = courseList.get(position);
            new EngineStartAct().startToPlayAct(getActivity(), courseSubjectBean.getIsmain() != 0, courseSubjectBean.getCourse_status() != 0, courseSubjectBean.getCourse_id(), courseSubjectBean.getCourse_resource_id(), courseSubjectBean.getCourse_name());
        }
    };

    /**
     * 更新科目列表下的课程
     *
     * @param selectPos
     */
    private void updateCourseListUnderSubject(int selectPos) {
        // The selected subject must have at least one course, because the heading text is then
        // taken from the first course's getName1.
        courseList.clear();
        courseList.addAll(subjectTypeList.get(selectPos).getCourse());
        mainSubjectItemAdapter.notifyDataSetChanged();
        tv_main_subject.setText(courseList.get(0).getName1());
        // Exactly one subject, selectPos, ends up with show set to true, and currrentGroupPos
        // records it so refreshes and grade changes can select it again.
        for (int i = 0; i < subjectTypeList.size(); i++) {
            if (i == selectPos) {
                currrentGroupPos = selectPos;
                subjectTypeList.get(i).setShow(true);
            } else {
                subjectTypeList.get(i).setShow(false);
            }
        }
        mainSubjectTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The subject-tab adapter reports clicks through the single-argument form, which switches the
     * course list to the tapped subject.
     */
    private OnItemSubClick onSubjectTypeCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            updateCourseListUnderSubject(position);
        }

        @Override
        public void onItemClick(int group, int position, String content) {
        }
    };

    private void initListener() {
        banner_exam_main.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes mBannerList, which shares its order with the image
                // list passed to the banner. Only banners with a nonzero islink and a non-empty
                // link open PublicCourseActivity, which gets the link and the title.
                if (mBannerList.size() > 0) {
                    if (mBannerList.get(position).getIslink() != 0 && !TextUtils.isEmpty(mBannerList.get(position).getLink())) {
                        Intent intent = new Intent(getActivity(), PublicCourseActivity.class);
                        intent.putExtra("webUrl", mBannerList.get(position).getLink());
                        intent.putExtra("title", mBannerList.get(position).getTitle());
                        MainPageFragment.this.startActivity(intent);
                    }
                }
            }
        });
        tv_main_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no activation status has arrived yet, the user is asked to retry ("data
                // refreshing, please retry"). With any status other than 1, the user is told to
                // activate the course first.
                if (crActiveStatusBean == null) {
                    showSToastGravity("数据刷新中，请重试");
                    return;
                }
                if (crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), LearnAwardActivity.class);
                    // Started through the host activity with request code 293, so the result goes
                    // to the activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 293);
                } else {
                    showLToastGravity("请先激活课程");
                }
            }
        });
        img_main_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                MainPageFragment.this.startActivity(intent);
            }
        });
        tv_main_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean == null) {
                    showSToastGravity("数据刷新中，请重试");
                    return;
                }
                if (crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), TeachersActivity.class);
                    // The isvoucher flag from the activation status is forwarded to the next
                    // screen; the collect button forwards it the same way.
                    intent.putExtra("isvoucher", crActiveStatusBean.getIsvoucher());
                    MainPageFragment.this.startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程", Gravity.CENTER);
                }
            }
        });
        tv_main_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean == null) {
                    showSToastGravity("数据刷新中，请重试");
                    return;
                }
                if (crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), LearnRecordActivity.class);
                    MainPageFragment.this.startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程", Gravity.CENTER);
                }
            }
        });
        tv_main_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean == null) {
                    showSToastGravity("数据刷新中，请重试");
                    return;
                }
                if (crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), CollectActivity.class);
                    intent.putExtra("isvoucher", crActiveStatusBean.getIsvoucher());
                    MainPageFragment.this.startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程", Gravity.CENTER);
                }
            }
        });

        tv_main_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching grades always starts at the first subject tab, unlike a data refresh,
                // which keeps the current tab.
                currrentGroupPos = 0;
                setGradeView(0);
            }
        });
        tv_main_junior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currrentGroupPos = 0;
                setGradeView(1);
            }
        });
        tv_main_happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainHappyActivity.class);
                MainPageFragment.this.startActivity(intent);
            }
        });
    }

    private void setGradeView(int type) {
        // This also runs on each course-list refresh, so the subject tabs scroll back to the start
        // even when the grade has not changed.
        rv_learn_subject_type.scrollToPosition(0);  //当切换年级时，以第一个位置为准
        // Only 0 selects the first grade; any other value is treated as type 1 and reads
        // gradeList.get(1).
        if (type == 0) {
            currrentGradeType = 0;
            linear123.setBackgroundResource(R.drawable.icon_main_grade_select_middle_year);
            // The selected grade's label is drawn in #F94A2C and the other in #6C6B6B; the junior
            // branch swaps the two colours.
            tv_main_middle.setTextColor(Color.parseColor("#F94A2C"));
            tv_main_junior.setTextColor(Color.parseColor("#6C6B6B"));
            // Before the first course list arrives, only the highlight and background change, and
            // the subject and course lists stay empty.
            if (gradeList.size() > 0) {
                subjectTypeList.clear();
                subjectTypeList.addAll(gradeList.get(0).getClassify());
                // Tells the subject adapter which grade's tabs it is drawing; the junior branch
                // passes false.
                mainSubjectTypeAdapter.isMiddleGrade(true);
                mainSubjectTypeAdapter.notifyDataSetChanged();
                updateCourseListUnderSubject(currrentGroupPos);
            }

        } else {
            currrentGradeType = 1;
            linear123.setBackgroundResource(R.drawable.icon_main_grade_select_junior_year);
            tv_main_middle.setTextColor(Color.parseColor("#6C6B6B"));
            tv_main_junior.setTextColor(Color.parseColor("#F94A2C"));
            if (gradeList.size() > 0) {
                subjectTypeList.clear();
                subjectTypeList.addAll(gradeList.get(1).getClassify());
                mainSubjectTypeAdapter.isMiddleGrade(false);
                mainSubjectTypeAdapter.notifyDataSetChanged();
                updateCourseListUnderSubject(currrentGroupPos);
            }
        }
    }


}
