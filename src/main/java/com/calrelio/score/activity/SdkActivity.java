/*
 * Shows one of two disclosure pages in a web view, chosen by an integer "type" extra that also
 * sets the page title.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;

/**
 * 第三方服务商、个人收集信息
 */
public class SdkActivity extends BaseImplActivity{

    private TextView tv_agreement_title;//页面标题
    private WebView web_sdk_detail;//webView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        tv_agreement_title = findViewById(R.id.tv_sdk_title);
        web_sdk_detail = findViewById(R.id.web_sdk_detail);
        // The default of 0 means a missing extra shows the third-party sharing page, and 1 shows
        // the personal information list. Any other value leaves both the title and the web view
        // untouched.
        int type = getIntent().getIntExtra("type",0);
        if(type==0){
            tv_agreement_title.setText("第三方信息数据共享");
            web_sdk_detail.loadUrl(getString(R.string.sdk_share_url));
        }else if(type==1){
            tv_agreement_title.setText("个人信息收集清单");
            web_sdk_detail.loadUrl(getString(R.string.sdk_personal_url));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sdk;
    }
}
