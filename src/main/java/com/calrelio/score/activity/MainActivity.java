/*
 * Hosts the app's four bottom tabs. A RadioGroup change bolds the checked button, resets the
 * status bar style and calls one of four helpers, each of which creates its fragment on first use.
 * addFragment and showFragment share fragmentList, which records each fragment added to the
 * container so that showing one hides the others. Startup and an OK result for request 0x125 both
 * select the second tab by clicking it, and Back needs two presses within two seconds to exit.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.fragment.AIPageFragment;
import com.calrelio.score.fragment.MainLearnFragment;
import com.calrelio.score.fragment.MainMineFragment;
import com.calrelio.score.fragment.MainPageFragment;
import com.calrelio.score.listener.MainChangeListener;
import com.calrelio.score.utils.Logger;
import com.gyf.immersionbar.ImmersionBar;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseImplActivity {
    private static final String TAG = "MainActivity";

    private FrameLayout frameLayout_main;
    private RadioGroup rg_main;
    private RadioButton rb_main_ai;
    private AIPageFragment aiPageFragment;
    private MainPageFragment mainPageFragment;
    private MainLearnFragment mainLearnFragment;
    private MainMineFragment mainMineFragment;

    /**
     * Every fragment added to frameLayout_main, in the order it was added; showFragment hides all
     * entries except the one being shown.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Time of the last Back press that showed the exit toast; 0 means there has been no press yet.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored after a recreation: the tabs below build their own,
        // and restored ones, unknown to the fields and fragmentList, would never be hidden.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        initData();
    }

    /**
     * Hashes the first signing certificate of this package, and returns an empty string if the
     * package lookup fails.
     */
    public String getSignMd5Str() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            String md5 = encryptionMD5(cert);
            Logger.loge("签名:" + md5.length(), md5);
            return md5;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the digest as lowercase hex with two characters per byte, so the 16 MD5 bytes give
     * 32 characters. If hashing throws, the buffer is still empty and an empty string is returned.
     */
    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {

            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255 and shows
                // as ff. Values below 16 give one digit, so 10 gives a and is padded to 0a.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));

                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    @Override
    protected void initView() {
        frameLayout_main = findViewById(R.id.frameLayout_main);
        rg_main = findViewById(R.id.rg_main);
        rb_main_ai = findViewById(R.id.rb_main_ai);
    }

    @Override
    protected void initListener() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every child, so the button that was just unchecked loses its bold face as
                // well.
                for (int i=0;i<rg_main.getChildCount();i++){
                    RadioButton radioButton = (RadioButton) rg_main.getChildAt(i);
                    if (radioButton.isChecked()){
                        radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                    }else {
                        radioButton.setTypeface(Typeface.DEFAULT);
                    }
                }
                // Each known tab id applies the same dark status bar call before showing its
                // fragment; any other id changes only the typefaces.
                switch (checkedId) {
                    case R.id.rb_main_page:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();

                        addMainPageFragment();
                        break;
                    case R.id.rb_main_ai:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();

                        addMainAiFragment();
                        break;
                    case R.id.rb_main_learn:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();
                        addLearnFragment();
                        break;
                    case R.id.rb_main_mine:
                        ImmersionBar.with(MainActivity.this).statusBarDarkFont(true, 0.2f).init();
                        addMineFragment();
                        break;
                }
            }
        });
        // Must run after the listener is set. Clicking child 1 fires it, so the first screen is
        // chosen through the same path as a user tap.
        rg_main.getChildAt(1).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回时刷新点选项
        if (requestCode == 0x125 && resultCode == RESULT_OK) {
            rg_main.getChildAt(1).performClick();
        }
    }

    @Override
    public void addPlayRecordSuccess(String msg) {

    }

    //AI聊天
    private void addMainAiFragment() {
        if (aiPageFragment == null) {
            aiPageFragment = AIPageFragment.newInstance("", "");
        }
        addFragment(aiPageFragment);
        showFragment(aiPageFragment);
    }

    private void addMainPageFragment() {
        if (mainPageFragment == null) {
            mainPageFragment = MainPageFragment.newInstance("", "");
        }
        addFragment(mainPageFragment);
        showFragment(mainPageFragment);
    }

    private void addLearnFragment() {
        if (mainLearnFragment == null) {
            mainLearnFragment = MainLearnFragment.newInstance("", "");
            // Lets the learn fragment switch to the first tab by passing value 1; other values are
            // ignored.
            mainLearnFragment.setMainChangeListener(new MainChangeListener() {
                @Override
                public void change(int value) {
                    if (value == 1) {
                        //跳转首页
                        rg_main.getChildAt(0).performClick();
                    }
                }
            });
        }
        addFragment(mainLearnFragment);
        showFragment(mainLearnFragment);
    }

    private void addMineFragment() {
        if (mainMineFragment == null) {
            mainMineFragment = MainMineFragment.newInstance("", "");
        }
        addFragment(mainMineFragment);
        showFragment(mainMineFragment);
    }

    private void addFragment(Fragment fragment) {
        // The isAdded guard stops a reselected tab from being added to the container twice or
        // listed twice in fragmentList.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_main, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    private void showFragment(Fragment fragment) {
        // Each hide and the final show are separate commits, queued in order, so the target ends
        // up visible and the rest hidden.
        for (Fragment f : fragmentList) {
            if (f != fragment) {
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and stores t. A second press at t+1500
            // exits, while one at t+2500 shows the toast again and restarts the window. Because
            // mExitTime starts at 0, the first press always shows the toast.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            // Back is consumed in both branches, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
