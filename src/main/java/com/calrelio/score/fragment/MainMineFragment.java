/*
 * Shows the signed-in user's avatar, nickname and formatted phone, and opens a screen for each
 * tapped row. Whenever the tab is resumed while visible or unhidden, showUser first draws the
 * locally stored UserBean. It then asks mPresenter for getMineUserInfo when a token exists, and
 * getMineUserInfoSuccess redraws the same three views with the returned data. isFragShow is the
 * shared state that keeps onResume from refreshing while the tab is hidden. All rows share
 * onClick, which maps the tapped view id to one activity class.
 */
package com.calrelio.score.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.score.R;
import com.calrelio.score.activity.BindPhoneActivity;
import com.calrelio.score.activity.ExpandUserActivity;
import com.calrelio.score.activity.MyOrderListActivity;
import com.calrelio.score.activity.PsychologicalCounselingActivity1;
import com.calrelio.score.activity.ReportActivity;
import com.calrelio.score.activity.SearchStudentRecordActivity;
import com.calrelio.score.activity.SettingActivity;
import com.calrelio.score.activity.UserAgreementListActivity;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.mvp.UserInfoBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

/**
 * Mine tab: the signed-in user's avatar, nickname and phone (getMineUserInfo), and one row per
 * personal screen.
 */
public class MainMineFragment extends BaseImplFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private ImageView img_mine_avatar;
    private TextView tv_mine_name, tv_mine_phone;
    /**
     * Starts true so that the first onResume draws the user. A tab that is shown directly gets no
     * onHiddenChanged call before that first resume.
     */
    private boolean isFragShow = true;

    public MainMineFragment() {
        // Required empty public constructor
    }

    public static MainMineFragment newInstance(String param1, String param2) {
        MainMineFragment fragment = new MainMineFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These three views are only assigned here, and showUser writes to them, so showUser
        // relies on this having run first.
        img_mine_avatar = view.findViewById(R.id.img_mine_avatar);
        tv_mine_name = view.findViewById(R.id.tv_mine_name);
        tv_mine_phone = view.findViewById(R.id.tv_mine_phone);
        // Every row uses this fragment as its listener, and onClick tells the rows apart by view
        // id.
        view.findViewById(R.id.tv_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_order).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_bind_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_expand).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_report).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_search_record).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_psychology).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after coming back from BindPhone, so a new phone number shows.
        if (isFragShow) {
            showUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept for onResume, so that returning from an activity while another tab is shown does
        // not refresh this hidden tab.
        isFragShow = !hidden;
        if (isFragShow) {
            showUser();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    /**
     * Shows the stored user at once, then the server's copy when getMineUserInfo answers.
     */
    private void showUser() {
        // The stored copy is drawn before any request, so the screen fills at once even without a
        // token or a response.
        UserBean userBean = Tools.getInstance().getUserBean(getActivity());
        showUser(userBean.getNickname(), userBean.getAvatar(), userBean.getMobile());
        // Without a token no request is sent, and the stored values stay on screen.
        if (isTokenExist()) {
            mPresenter.getMineUserInfo(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getMineUserInfoSuccess(UserInfoBean data) {
        super.getMineUserInfoSuccess(data);
        // A null payload leaves the stored values from showUser() in place.
        if (data != null) {
            showUser(data.getNickname(), data.getAvatar(), data.getMobile());
        }
    }

    private void showUser(String nickname, String avatar, String mobile) {
        // icon_user_default_header is passed as the default image for the avatar view.
        GlideUtils.circleLoad(getActivity(), avatar, R.drawable.icon_user_default_header, img_mine_avatar);
        tv_mine_name.setText(nickname);
        tv_mine_phone.setText(Utility.formatPhone(mobile));
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id with no case, so a tap on any other view starts nothing.
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.tv_mine_setting:
                target = SettingActivity.class;
                break;
            case R.id.tv_mine_order:
                target = MyOrderListActivity.class;
                break;
            case R.id.tv_mine_bind_phone:
                target = BindPhoneActivity.class;
                break;
            case R.id.tv_mine_expand:
                target = ExpandUserActivity.class;
                break;
            case R.id.tv_mine_report:
                target = ReportActivity.class;
                break;
            case R.id.tv_mine_agreement:
                target = UserAgreementListActivity.class;
                break;
            case R.id.tv_mine_search_record:
                target = SearchStudentRecordActivity.class;
                break;
            case R.id.tv_mine_psychology:
                target = PsychologicalCounselingActivity1.class;
                break;
        }
        if (target != null) {
            // Each target gets a bare Intent with no extras. For example, tapping tv_mine_order
            // starts MyOrderListActivity.
            startActivity(new Intent(getActivity(), target));
        }
    }
}
