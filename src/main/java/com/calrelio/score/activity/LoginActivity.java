/*
 * Runs the WeChat login screen. Once the agreement checkbox is ticked, a card click sends a WeChat
 * authorization request. Later, onResume turns the WeChat user data held by Tools into a presenter
 * login call, and the result arrives in loginSuccess. loginSuccess saves the user and opens either
 * the binding screen or the main screen. A location listener can fill the province, city and
 * district fields, which onResume URL-encodes into the login parameters, and the agreement text
 * carries two clickable spans that open the agreement pages.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.bean.WechatBean;
import com.calrelio.score.listener.OnDialogClickListener;
import com.calrelio.score.mvp.LoginParam;
import com.calrelio.score.utils.EngineStartAct;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LoginActivity extends BaseImplActivity {
    /**
     * WeChat API handle, created and registered in onCreate; the card click uses it to send the
     * authorization request.
     */
    private IWXAPI msgApi;

    private CardView cardView1;//微信授权登录
    private TextView tv_login_other;
    private CheckBox checkbox_login_wechat;
    private TextView tv_check_wechat_content;

    /**
     * On each fix it fills province, city and district from the first geocoder match and closes
     * the progress dialog either way. A null fix with location switched off opens the system
     * location settings instead.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Logger.loge("TAG", "location:onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String s) {
            Logger.loge("TAG", "location:onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Logger.loge("TAG", "location:onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            Logger.loge("TAG", "location:onLocationChanged");
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Logger.loge("TAG", "longitude = " + longitude);
                Logger.loge("TAG", "latitude = " + latitude);


                try {
                    Geocoder geocoder = new Geocoder(LoginActivity.this, Locale.getDefault());
                    // Asks for at most one address. If the geocoder throws or returns nothing, the
                    // three fields keep their previous values.
                    List<Address> listAddress = geocoder.getFromLocation(latitude, longitude, 1);
                    if (listAddress != null && listAddress.size() > 0) {
                        Address address = listAddress.get(0);
                        Logger.loge("地理位置", address.getAdminArea() + "|" + address.getLocality() + "|" + address.getPostalCode() + "|" + address.getCountryName() + "|" + address.getCountryCode() + "|" + address.getSubLocality() + "|" + address.getPostalCode() + "|" + address.getCountryCode() + "|" + address.getFeatureName());
                        province = address.getAdminArea();
                        city = address.getLocality();
                        district = address.getSubLocality();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the dialog closes whether geocoding succeeds or throws.
                    dismissProgressDialog();
                }

            } else {
                dismissProgressDialog();

                if (!isLocationEnabled()) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Filled only by the location listener and may stay null; onResume sends null or empty values
     * as empty strings.
     */
    private String province, city, district;
    private boolean isCheckPermission;

    @Override
    public int getLayout() {
        return R.layout.activity_wechat_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        // Set before initView and initListener run, so msgApi is already non-null when the card
        // click handler uses it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WechatBean bean = Tools.getInstance().getWechatBean();
        Logger.e("Login--onResume:" + Tools.getInstance().getLoginType() + "|openid:" + bean.getOpenid());
        // Login proceeds only when Tools reports login type 1 and a non-empty openid. Resetting
        // the type to 0 first keeps a later resume from sending the same login again.
        if (Tools.getInstance().getLoginType() == 1 && !TextUtils.isEmpty(bean.getOpenid())) {
            Tools.getInstance().setLoginType(0);
            //微信登录
            try {
                //微信授权登陆
                showProgressDialog();

                //设备信息
                Map<String, String> map = new HashMap<>();
                map.put("APPTYPE", "android");
                // Non-empty names are URL-encoded as UTF-8, so non-ASCII characters go out as
                // percent-escaped bytes; null or empty names become an empty string.
                map.put("PROVINCE", TextUtils.isEmpty(province) ? "" : URLEncoder.encode(province, "utf-8"));
                map.put("CITY", TextUtils.isEmpty(city) ? "" : URLEncoder.encode(city, "utf-8"));
                map.put("DISTRICT", TextUtils.isEmpty(district) ? "" : URLEncoder.encode(district, "utf-8"));

                Logger.e("province:" + province + "|city:" + city + "|district:" + district);
                // The result comes back through loginSuccess, which also closes the progress
                // dialog shown above.
                mPresenter.login(map,
                        new LoginParam(bean.getOpenid(), bean.getWechatNickName(), bean.getHeadimgurl(), bean.getSex(), bean.getUnionid())
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        super.loginSuccess(userBean);
        dismissProgressDialog();
        // A null user only closes the dialog, and this screen stays open.
        if (userBean != null) {
            Tools.getInstance().loginSuccess(LoginActivity.this, userBean);
            // An empty mobile number sends the user to the binding screen with isBind set to true.
            // In both branches this screen then finishes.
            if (TextUtils.isEmpty(userBean.getMobile())) {
                //前往绑定页面
                Intent intent = new Intent(LoginActivity.this, OtherLoginActivity.class);
                intent.putExtra("isBind", true);
                startActivity(intent);
            } else {
                //跳转主页面
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void initListener() {
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization is sent only after the agreement checkbox is ticked; otherwise a
                // centered toast asks for it and nothing else happens.
                if (!checkbox_login_wechat.isChecked()) {
                    //未点击
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                //微信授权
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo requests access to the WeChat profile, not just the openid.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                msgApi.sendReq(req);
            }
        });
        tv_login_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alternative login screen and finishes this one, so Back does not
                // return here.
                Intent intent = new Intent(LoginActivity.this, OtherLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        cardView1 = findViewById(R.id.cardView1);
        tv_login_other = findViewById(R.id.tv_login_other);
        checkbox_login_wechat = findViewById(R.id.checkbox_login_wechat);
        tv_check_wechat_content = findViewById(R.id.tv_check_wechat_content);
        initAgreementContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goSetPermission() {
        // Confirming opens this app's system details page, where its permissions can be changed;
        // cancelling does nothing.
        confirmNormalDialog("温馨提示", "您需要开通定位权限进行激活", "去开启", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }


    /**
     * 定位是否开启
     */
    public boolean isLocationEnabled() {
        // A missing LOCATION_MODE setting counts as disabled, and any mode other than off counts
        // as enabled.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 协议内容初始化
     */
    private void initAgreementContent() {
        //登录即代表您已阅读并同意《用户协议》与《隐私协议》
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text has 25 characters. Indices 12 to 17 hold the bracketed user agreement title, 18
        // is the joining character, and 19 to 24 hold the bracketed privacy title, which the
        // setSpan ranges below match.
        builder.append("登录即代表您已阅读并同意《用户协议》与《隐私协议》");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView tv = (TextView) widget;
                tv.setHighlightColor(getResources().getColor(R.color.transparent));//去掉点击后的背景色彩
                // Opens the agreement page with argument 0; the privacy span below passes 1 to the
                // same launcher.
                new EngineStartAct().startToAgreeemntAct(LoginActivity.this, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F5ECC8"));
                ds.setUnderlineText(false);// 去除下划线
            }
        };
        ClickableSpan privacyAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView tv = (TextView) widget;
                tv.setHighlightColor(getResources().getColor(R.color.transparent));//去掉点击后的背景色彩
                //跳转隐私政策页面
                new EngineStartAct().startToAgreeemntAct(LoginActivity.this, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F5ECC8"));
                ds.setUnderlineText(false);// 去除下划线
            }
        };

        // End indices are exclusive, so 12–18 covers six characters, brackets included, and 19–25
        // covers the last six.
        builder.setSpan(userAgreementSpan, 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyAgreementSpan, 19, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links would be
        // drawn but would not respond.
        tv_check_wechat_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_wechat_content.setText(builder);
    }


}
