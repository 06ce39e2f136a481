/*
 * Shows an order's delivery address, contact and details, and lets the user confirm a listed order
 * or pick a different address. The launching intent decides the mode. Without an isOrderListAct
 * extra, the screen reads a course id and a coupon flag and hides the order details and the
 * confirm button. With that extra, it fills the screen from a serialized MyOrderBean. Confirming
 * sends that order's id through the presenter, and the success callback closes the screen; tapping
 * the address opens SetAddressActivity, whose result replaces the shown address and contact.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.mvp.MyOrderBean;
import com.calrelio.score.mvp.OrderPayParam;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SubmitOrderActivity extends BaseImplActivity {

    /**
     * Request code that lets onActivityResult pick out the address picker's result.
     */
    private static final int REQUEST_ADDRESS = 1;
    private IWXAPI msgApi;
    private TextView tv_submit_order_address;
    private TextView tv_submit_order_phone;
    private ConstraintLayout cst_order_item;
    private TextView tv_order_detail_id;
    private TextView tv_order_detail_time;
    private TextView tv_submit_order_price;
    private TextView tv_order_confirm_finish;
    private String courseID;
    private String address;
    private String name;
    private String phone;
    private int isOrderListAct;
    private boolean isCoupon;
    private MyOrderBean myOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        String wxAPPID = "YOUR_WX_APP_ID";
        msgApi = WXAPIFactory.createWXAPI(this, wxAPPID, true);
        msgApi.registerApp(wxAPPID);
        // initView must run first, because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, and only that value selects the new-order
        // branch; any other number, including 0, selects the order-list branch.
        isOrderListAct = intent.getIntExtra("isOrderListAct", -1);
        if (isOrderListAct == -1) {
            cst_order_item.setVisibility(View.GONE);
            tv_order_confirm_finish.setVisibility(View.GONE);
            courseID = intent.getStringExtra("courseID");
            isCoupon = intent.getBooleanExtra("isCoupon", false);
        } else {
            // In this branch the intent must carry a MyOrderBean, since its getters are called
            // right away.
            myOrderBean = (MyOrderBean) intent.getSerializableExtra("MyOrderBean");
            cst_order_item.setVisibility(View.VISIBLE);
            tv_submit_order_price.setText(myOrderBean.getMoney());
            tv_order_detail_id.setText(myOrderBean.getOrderid());
            tv_order_detail_time.setText(Utility.String2Date(myOrderBean.getAdd_time()));

            String money = myOrderBean.getMoney();
            if ("3980".equals(money)) {
            }

            tv_submit_order_address.setText(myOrderBean.getAddress());
            // Name and mobile are joined with two spaces, the same format onActivityResult uses
            // for a picked address.
            tv_submit_order_phone.setText(myOrderBean.getName() + "  " + myOrderBean.getMobile());
        }
    }

    @Override
    public void requestSuccess(String detail) {
        // Reached after confirmOrder succeeds: the dialog shown at the click is dismissed and the
        // screen finishes.
        super.requestSuccess(detail);
        dismissProgressDialog();
        finish();
    }

    @Override
    protected void initListener() {
        tv_order_confirm_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myOrderBean is set only in initData's order-list branch, and the new-order
                // branch hides this button.
                showProgressDialog();
                mPresenter.confirmOrder(Tools.getInstance().getUserToken(), new OrderPayParam(myOrderBean.getOrderid()));
            }
        });
        tv_submit_order_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SubmitOrderActivity.this, SetAddressActivity.class), REQUEST_ADDRESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a missing result intent leaves the shown
        // address unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            // The street address and sub-address are joined with one space, so "Road 1" and "Flat
            // 2" show as "Road 1 Flat 2".
            address = data.getStringExtra("address") + " " + data.getStringExtra("subAddress");
            tv_submit_order_address.setText(address);
            tv_submit_order_phone.setText(name + "  " + phone);
        }
    }

    @Override
    protected void initView() {
        tv_submit_order_address = findViewById(R.id.tv_submit_order_address);
        tv_submit_order_phone = findViewById(R.id.tv_submit_order_phone);
        cst_order_item = findViewById(R.id.cst_order_item);
        tv_order_detail_id = findViewById(R.id.tv_order_detail_id);
        tv_order_detail_time = findViewById(R.id.tv_order_detail_time);
        tv_submit_order_price = findViewById(R.id.tv_submit_order_price);
        tv_order_confirm_finish = findViewById(R.id.tv_order_confirm_finish);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_submit_order;
    }
}
