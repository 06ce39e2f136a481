package com.calrelio.score.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.CoursePayBean;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.bean.WechatBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state. The logged-in user (as Gson JSON) and the persistent flags live in one
 * SharedPreferences file; the cross-screen values of one run (WeChat auth result, pay result,
 * current exam...) are kept in memory.
 */
public class Tools {

    private static final String SP_NAME = "score_config";
    private static final String KEY_USER = "user_bean";
    private static final String KEY_FIRST_PRIVACY = "first_privacy";
    private static final String KEY_COMPLETE_STU_INFO = "complete_stu_info";
    private static final String KEY_SEARCH_RECORD = "search_record";

    private static volatile Tools instance;

    private final Gson gson = new Gson();

    private int loginType;
    private WechatBean wechatBean = new WechatBean();
    private boolean isWithdraw;
    private int wechat_type;
    private String currentExamID;
    private boolean backFromTestResult;
    private CoursePayBean coursePayBean;

    private Tools() {
    }

    public static Tools getInstance() {
        if (instance == null) {
            synchronized (Tools.class) {
                if (instance == null) {
                    instance = new Tools();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : BaseApplication.getInstance();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---- the logged-in user ----

    /**
     * The stored user, or an empty one (all fields null) when nobody is logged in.
     */
    public UserBean getUserBean(Context context) {
        String json = sp(context).getString(KEY_USER, "");
        UserBean bean = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserBean.class);
        return bean != null ? bean : gson.fromJson("{}", UserBean.class);
    }

    /**
     * The member token of the stored user; "" when nobody is logged in.
     */
    public String getUserToken() {
        if (BaseApplication.getInstance() == null) {
            return "";
        }
        String token = getUserBean(BaseApplication.getInstance()).getMembertoken();
        return token != null ? token : "";
    }

    public void loginSuccess(Context context, UserBean userBean) {
        saveUser(context, userBean);
    }

    public void logout(Context context) {
        sp(context).edit().remove(KEY_USER).apply();
    }

    public void updateUserLoginID(Context context, String logId) {
        UserBean bean = getUserBean(context);
        bean.setLog_id(logId);
        saveUser(context, bean);
    }

    public void updateUserPhoneToSp(Context context, String phone) {
        UserBean bean = getUserBean(context);
        bean.setMobile(phone);
        saveUser(context, bean);
    }

    private void saveUser(Context context, UserBean userBean) {
        sp(context).edit().putString(KEY_USER, gson.toJson(userBean)).apply();
    }

    // ---- persistent flags ----

    /**
     * false until the user accepted the privacy dialog.
     */
    public boolean getFirstPrivacy(Context context) {
        return sp(context).getBoolean(KEY_FIRST_PRIVACY, false);
    }

    public void setFirstPrivacy(Context context, boolean agreed) {
        sp(context).edit().putBoolean(KEY_FIRST_PRIVACY, agreed).apply();
    }

    public boolean getCompleteStuInfo(Context context) {
        return sp(context).getBoolean(KEY_COMPLETE_STU_INFO, false);
    }

    public void setCompleteStuInfo(Context context, boolean complete) {
        sp(context).edit().putBoolean(KEY_COMPLETE_STU_INFO, complete).apply();
    }

    /**
     * The searched student numbers / codes, oldest first; null when there is none.
     */
    public List<String> getSearchRecord(Context context) {
        String json = sp(context).getString(KEY_SEARCH_RECORD, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Appends a search to the history (a search already in it is not added twice).
     */
    public void setSearchRecord(Context context, String record) {
        List<String> list = getSearchRecord(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(record)) {
            list.add(record);
        }
        sp(context).edit().putString(KEY_SEARCH_RECORD, gson.toJson(list)).apply();
    }

    public void clearHistory(Context context) {
        sp(context).edit().remove(KEY_SEARCH_RECORD).apply();
    }

    // ---- in-memory state of this run ----

    /**
     * 1: a WeChat login result is waiting to be used (set by setWechatBean).
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The last WeChat login result; never null (empty before any login).
     */
    public WechatBean getWechatBean() {
        return wechatBean;
    }

    /**
     * Stores a WeChat login result and marks it as waiting (login type 1).
     */
    public void setWechatBean(WechatBean wechatBean) {
        this.wechatBean = wechatBean != null ? wechatBean : new WechatBean();
        this.loginType = 1;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
    }

    public int getWechat_type() {
        return wechat_type;
    }

    public void setWechat_type(int wechat_type) {
        this.wechat_type = wechat_type;
    }

    public String getCurrentExamID() {
        return currentExamID;
    }

    public void setCurrentExamID(String currentExamID) {
        this.currentExamID = currentExamID;
    }

    public boolean isBackFromTestResult() {
        return backFromTestResult;
    }

    public void setBackFromTestResult(boolean backFromTestResult) {
        this.backFromTestResult = backFromTestResult;
    }

    /**
     * The result of the last course payment; null when none was made in this run.
     */
    public CoursePayBean getCoursePayBean() {
        return coursePayBean;
    }

    public void setCoursePayBean(CoursePayBean coursePayBean) {
        this.coursePayBean = coursePayBean;
    }
}
