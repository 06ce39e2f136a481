/*
 * Shows the user's orders for one of three tabs in a radio group and reloads them from the
 * presenter on every resume and on tab changes. The shared field currentType links the pieces: the
 * tab listener sets it, initData sends it inside MyOrderParam, and the item click forwards it with
 * the tapped order to SubmitOrderActivity. The success callback refills, in place, the list the
 * adapter was built on, then shows or hides the empty-state text.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.OrderListItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.MyOrderBean;
import com.calrelio.score.mvp.MyOrderParam;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseImplActivity {

    private RecyclerView rv_order_status_list;
    private RadioGroup rg_order;
    private OrderListItemAdapter orderListItemAdapter;
    private List<MyOrderBean> orderList = new ArrayList<>();
    private TextView tv_empty_order;
    /**
     * Tab index sent to the server: 0, 1 or 2, set only by the radio listener; it starts at 0 as
     * an int field default.
     */
    private int currentType;
    /**
     * position indexes orderList directly, so it matches the adapter only while that list is
     * unchanged since the last notifyDataSetChanged.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(MyOrderListActivity.this, SubmitOrderActivity.class);
            intent.putExtra("isOrderListAct", currentType);
            intent.putExtra("MyOrderBean", orderList.get(position));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the user comes back, for example after
        // returning from SubmitOrderActivity.
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        // The progress dialog shown above is dismissed in getMyOrderListSuccess.
        mPresenter.getMyOrderList(Tools.getInstance().getUserToken(),new MyOrderParam(currentType));
    }

    @Override
    public void getMyOrderListSuccess(List<MyOrderBean> orderList) {
        super.getMyOrderListSuccess(orderList);
        dismissProgressDialog();
        // The parameter shadows the field, hence this.; clearing first makes each response replace
        // the rows rather than append, so a null or empty response leaves the list empty and the
        // empty text visible.
        this.orderList.clear();
        if(orderList!=null&&orderList.size()>0){
            this.orderList.addAll(orderList);
            tv_empty_order.setVisibility(View.GONE);
        }else{
           tv_empty_order.setVisibility(View.VISIBLE);
        }
        // Works because the adapter holds this same list object, passed in initView.
        orderListItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        rg_order = findViewById(R.id.rg_order);
        rv_order_status_list = findViewById(R.id.rv_order_status_list);
        tv_empty_order = findViewById(R.id.tv_empty_order);
        // The adapter gets the field list itself, not a copy, which is what lets
        // getMyOrderListSuccess update it by mutation.
        orderListItemAdapter = new OrderListItemAdapter(this, orderList,onItemClickCallback);
        rv_order_status_list.setAdapter(orderListItemAdapter);
        rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child is cast to RadioButton; only the checked one is drawn bold.
                for (int i = 0; i < rg_order.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rg_order.getChildAt(i);
                    if (rb.isChecked()) {
                        rb.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        rb.setTypeface(Typeface.DEFAULT);
                    }
                }

                switch (checkedId) {
                    case R.id.rb_order_wait:  //未支付
                        // Since currentType starts at 0, the first selection of this tab at
                        // startup sends no request, leaving the load to onResume; the other two
                        // tabs always reload.
                        if(currentType!=0){
                            currentType = 0;
                            initData();
                        }
                        break;
                    case R.id.rb_order_payed: // 已支付
                        currentType = 1;
                        initData();
                        break;
                    case R.id.rb_order_finish:
                        currentType = 2;
                        initData();
                        break;
                }
            }
        });
        // Simulates a tap on the first child so the listener runs and the bold styling is applied
        // on entry.
        rg_order.getChildAt(0).performClick();
    }


    @Override
    public int getLayout() {
        return R.layout.activity_my_order_list;
    }
}
