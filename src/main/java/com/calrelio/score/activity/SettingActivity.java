/*
 * Settings screen that wires each row to an action: a version check through the presenter, the
 * agreement and SDK screens, sign-out, and an encrypted export of the app's log. initView must run
 * before initListener, because the listeners are attached to the views it looks up. The version
 * check is asynchronous: the click shows a progress dialog, and checkNewVersionSuccess, called
 * back with the result, dismisses it and then either offers the update link or reports the current
 * version. logFile encrypts the private log.txt with a fixed AES key into the public Downloads
 * folder, but initView hides the row that triggers it.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.mvp.NewVersionBean;
import com.calrelio.score.mvp.NewVersionParam;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SettingActivity extends BaseImplActivity {

    private TextView tv_set_version, tv_set_private_protocol, tv_set_user_protocol, tv_set_clear_cache, tv_set_logout, tv_set_unsubscribe, tv_set_sdk, tv_set_person,tv_set_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
    }

    @Override
    protected void initListener() {
        //版本
        tv_set_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // Only the platform name and this hard-coded version are sent; the same literal
                // appears in the label set in initView, so both must change together.
                mPresenter.checkNewVersion(new NewVersionParam("android", "1.7.9"));
            }
        });
        //隐私政策
        tv_set_private_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extra 1 opens the privacy policy and extra 0 opens the user agreement in the
                // shared agreement screen.
                new EngineStartAct().startToAgreeemntAct(SettingActivity.this, 1);
            }
        });

        //用户协议
        tv_set_user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EngineStartAct().startToAgreeemntAct(SettingActivity.this, 0);
            }
        });

        //清除缓存
        tv_set_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("缓存清除成功", Gravity.CENTER);
            }
        });


        //退出登录
        tv_set_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAccount();
            }
        });

        //解除绑定
        tv_set_unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unbinding runs the same sign-out path as logout.
                clearAccount();

            }
        });

        tv_set_sdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SdkActivity.class);
                // Both SDK rows open SdkActivity, and this type extra (0 here, 1 below) is the
                // only difference between them.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        tv_set_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SdkActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        tv_set_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logFile();
            }
        });
    }


    /**
     * Settings for encryptFile: the bytes of KEY become the AES key, so their length must be 16,
     * 24 or 32; KEY_SIZE states the 128-bit, 16-byte size.
     */
    private static final String ALGORITHM = "AES"; // 加密算法
    private static final int KEY_SIZE = 128; // 密钥长度
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * 使用预定义密钥加密文件
     *
     * @param inputFilePath  输入文件路径（明文）
     * @param outputFilePath 输出文件路径（密文）
     */
    public static void encryptFile(String inputFilePath, String outputFilePath) throws Exception {
        // 1. 使用预定义密钥生成密钥对象
        SecretKey secretKey = new SecretKeySpec(KEY.getBytes(), ALGORITHM);

        // 2. 初始化加密器
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // Passing only "AES" leaves the block mode and padding to the provider's default
        // transformation.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // 3. 读取并加密文件内容
        File inputFile = new File(inputFilePath);
        File outputFile = new File(outputFilePath);

        try (FileInputStream fis = new FileInputStream(inputFile);
             FileOutputStream fos = new FileOutputStream(outputFile)) {

            // The whole file is read into one array sized from its length, so it must fit in an
            // int and in memory; doFinal then encrypts it in a single call.
            byte[] inputBytes = new byte[(int) inputFile.length()];
            fis.read(inputBytes);

            byte[] outputBytes = cipher.doFinal(inputBytes);
            fos.write(outputBytes);
        } catch (Exception e) {
            // Errors inside the streams are printed here and not rethrown, so callers only see
            // exceptions from key or cipher setup.
            e.printStackTrace();
        }

    }


    /**
     * Runs synchronously on the calling thread: it shows the progress dialog, removes the old
     * export, and encrypts the private log into Downloads/log.txt.
     */
    private void logFile() {
        showProgressDialog();
        String downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
        ).getAbsolutePath();
        String filePath = downloadDir + "/log.txt";
        Logger.loge("filePath", filePath);
        File file = new File(filePath);
        // Any earlier export is deleted first, so only the new ciphertext is left at that path.
        if (file.exists()) {
            file.delete();
        }
        try {
            // The source is log.txt in the app's private files directory; the encrypted copy goes
            // to the shared Downloads path built above.
            String rawFilePath = getFilesDir() + "/log.txt";
            Logger.e("rawFilePath:" + rawFilePath);
            encryptFile(rawFilePath, filePath);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally dismisses the dialog whether encryption succeeds or throws.
            dismissProgressDialog();
        }

    }


    /**
     * Signs out and rebuilds the task around the login screen: Tools clears the local account, the
     * other activities are closed, LoginActivity is started before this one finishes, and the
     * application's activity list is cleared last.
     */
    private void clearAccount() {
        Tools.getInstance().logout(SettingActivity.this);
        BaseApplication.instance.exitOther();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        finish();
        BaseApplication.instance.clearActList();
    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean result) {
        super.checkNewVersionSuccess(result);
        dismissProgressDialog();
        // A non-empty download link is the only sign of a newer version; a null result or an empty
        // link is reported as already up to date.
        if (result != null && !TextUtils.isEmpty(result.getLink())) {
            confirmUpdateDialog(result.getLink(), "检测到新版本，是否更新", "确定", "取消", new OnDialogClickListener() {
                @Override
                public void onDialogClick() {
                }

                @Override
                public void onDialogCancel() {
                }
            });
        } else {
            showToast("当前已是最新版本", Gravity.CENTER);
        }
    }

    @Override
    protected void initView() {
        tv_set_version = findViewById(R.id.tv_set_version);       //版本
        tv_set_private_protocol = findViewById(R.id.tv_set_private_protocol);      //隐私政策
        tv_set_user_protocol = findViewById(R.id.tv_set_user_protocol);     //用户协议
        tv_set_clear_cache = findViewById(R.id.tv_set_clear_cache);        //清除缓存
        tv_set_logout = findViewById(R.id.tv_set_logout);
        tv_set_unsubscribe = findViewById(R.id.tv_set_unsubscribe);
        tv_set_sdk = findViewById(R.id.tv_set_sdk);
        tv_set_person = findViewById(R.id.tv_set_person);
        tv_set_log=findViewById(R.id.tv_set_log);
        // Displayed version label; keep it in step with the version sent in the check request.
        tv_set_version.setText("当前版本:1.7.9");
        Tools.getInstance().getUserBean(SettingActivity.this).getMobile();
        // The log export row is hidden, so logFile has no visible trigger on this screen.
        tv_set_log.setVisibility(View.GONE);


    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }
}
