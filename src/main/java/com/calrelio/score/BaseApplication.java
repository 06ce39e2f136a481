package com.calrelio.score;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.calrelio.score.di.component.AppComponent;
import com.calrelio.score.di.component.DaggerAppComponent;
import com.calrelio.score.di.module.AppModule;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the app component, the face-check settings shared by the play screens,
 * and the activity registries used to close groups of screens.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    /** Time (ms) of the last passed face check; 0 means the next play must verify again. */
    public static long oldTime = 0;
    /** true: action liveness (FaceLivenessExpActivity); false: silent liveness (FaceDetectExpActivity). */
    public static boolean isActionLive = true;
    /** Face quality level (0 normal, 1 loose, 2 strict) used when none was saved under "quality_save". */
    public static int qualityLevel = 0;
    /** Liveness actions, filled by SplashActivity. */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;
    public static boolean isOpenSound = true;

    private static final Map<String, Activity> destroyMap = new HashMap<>();

    /** Every created activity that is not destroyed yet, in creation order. */
    private final List<Activity> actList = new ArrayList<>();
    /** Screens of the AI test flow, closed together to get back to the AI tab. */
    private final List<Activity> aiActList = new ArrayList<>();
    /** Screens of the counselling flow, closed together when it is finished. */
    private final List<Activity> psyActList = new ArrayList<>();

    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                actList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                actList.remove(activity);
                aiActList.remove(activity);
                psyActList.remove(activity);
                destroyMap.values().remove(activity);
            }
        });
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Analytics start; called only after the user accepted the privacy dialog.
     */
    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void addDestroyActivity(Activity activity, String key) {
        destroyMap.put(key, activity);
    }

    public void addAIActivity(Activity activity) {
        aiActList.add(activity);
    }

    /**
     * Finishes every screen of the AI test flow, which leaves MainActivity (AI tab) on top.
     */
    public void exitPreventBackAIActivity() {
        finishAll(aiActList);
        aiActList.clear();
    }

    public void addPsyActivity(Activity activity) {
        psyActList.add(activity);
    }

    public void exitPsyAllAct() {
        finishAll(psyActList);
        psyActList.clear();
    }

    /**
     * Quits the app: finishes every open activity.
     */
    public void exit() {
        finishAll(actList);
        actList.clear();
    }

    /**
     * Finishes every open activity except the newest one (the screen that calls this).
     */
    public void exitOther() {
        if (actList.isEmpty()) {
            return;
        }
        finishAll(actList.subList(0, actList.size() - 1));
    }

    public void clearActList() {
        actList.clear();
    }

    private static void finishAll(List<Activity> list) {
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
