package com.calrelio.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.mvp.MyOrderBean;
import com.calrelio.score.utils.Utility;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 40: orders by status, the order screen with and without an order, the success page, the delivery address. */
public class MyOrderListActivityTest extends SeedUserScreenTest {

    @Test
    public void ordersListByStatusTabWithTheEmptyViewAndOpenTheirPages() {
        BackendServer.state().getAsJsonArray("orders").remove(1);   // nothing paid and not finished
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitLoaded();
        assertEquals(Arrays.asList("订单编号：20250101000001"), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_id));
        assertEquals(Arrays.asList("待支付"), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_status));
        assertEquals(View.GONE, orders.findViewById(R.id.tv_empty_order).getVisibility());

        orders.findViewById(R.id.rb_order_payed).performClick();
        waitLoaded();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_empty_order).getVisibility());
        assertEquals(Collections.emptyList(), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_id));

        orders.findViewById(R.id.rb_order_finish).performClick();
        waitLoaded();
        assertEquals(View.GONE, orders.findViewById(R.id.tv_empty_order).getVisibility());
        assertEquals(Arrays.asList("已完成"), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_status));

        MyOrderBean order = new MyOrderBean("20250101000001", "199.00", "方程专题", "列方程、解方程一次讲透", "",
                "北京市北京市海淀区学院路1号", "小明", "13800000001", "1735689600", 0);
        Intent existing = new Intent(orders, SubmitOrderActivity.class).putExtra("isOrderListAct", 1).putExtra("MyOrderBean", order);
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, existing);
        assertEquals(View.VISIBLE, submit.findViewById(R.id.cst_order_item).getVisibility());
        assertEquals("20250101000001", text(submit, R.id.tv_order_detail_id));
        assertEquals(Utility.String2Date("1735689600"), text(submit, R.id.tv_order_detail_time));
        assertEquals("小明  13800000001", text(submit, R.id.tv_submit_order_phone));
        assertEquals(View.VISIBLE, submit.findViewById(R.id.tv_order_confirm_finish).getVisibility());

        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class).setup().get();
        assertEquals("支付成功", allTexts(success.findViewById(android.R.id.content)).get(0));
    }

    @Test
    public void aNewOrderHidesTheExistingOrderParts() {
        Intent fresh = new Intent(BaseApplication.getInstance(), SubmitOrderActivity.class)
                .putExtra("courseID", "102").putExtra("isCoupon", false);
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, fresh);
        assertEquals(View.GONE, submit.findViewById(R.id.cst_order_item).getVisibility());
        assertEquals(View.GONE, submit.findViewById(R.id.tv_order_confirm_finish).getVisibility());
        assertFalse(submit.isFinishing());
    }


    private static PopupWindow popup() {
        return shadowOf(BaseApplication.getInstance()).getLatestPopupWindow();
    }

    private static List<String> regions() {
        return texts(laidOut(popup().getContentView().findViewById(R.id.rv_applay_area_list)), R.id.tv_regulator_item);
    }

    private static void pick(String name) {
        cell(laidOut(popup().getContentView().findViewById(R.id.rv_applay_area_list)), R.id.tv_regulator_item, name).performClick();
    }

    private static float alpha(Activity a) {
        return a.getWindow().getAttributes().alpha;
    }

    @Test
    public void regionPickerAndFieldsReturnTheAddress() {
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        screen.findViewById(R.id.tv_submit_order_choice).performClick();
        waitLoaded();
        assertTrue(popup().isShowing());
        assertEquals(Arrays.asList("北京市", "广东省"), regions());
        pick("广东省");
        assertEquals(Arrays.asList("广州市", "深圳市"), regions());
        pick("广州市");
        assertEquals(Arrays.asList("天河区", "越秀区"), regions());
        pick("天河区");
        assertFalse(popup().isShowing());
        assertEquals("广东省 广州市 天河区", text(screen, R.id.tv_submit_order_choice));

        type(screen, R.id.et_submit_order_name, "小明");
        type(screen, R.id.et_submit_order_phone, "13800000001");
        type(screen, R.id.et_submit_input_address, "体育西路1号");
        screen.findViewById(R.id.tv_submit_confirm_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("小明", result.getStringExtra("name"));
        assertEquals("13800000001", result.getStringExtra("phone"));
        assertEquals("广东省 广州市 天河区", result.getStringExtra("address"));
        assertEquals("体育西路1号", result.getStringExtra("subAddress"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachEmptyFieldIsNamedAndACityWithoutDistrictsLeavesTheRegionUnchosen() {
        JsonObject guangdong = BackendServer.state().getAsJsonArray("areas").get(1).getAsJsonObject();
        JsonObject noDistricts = new JsonObject();
        noDistricts.addProperty("name", "东莞市");
        guangdong.getAsJsonArray("city").add(noDistricts);
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        TextView confirm = screen.findViewById(R.id.tv_submit_confirm_address);
        confirm.performClick();
        assertEquals("请输入收货人名字", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_submit_order_name, "小明");
        confirm.performClick();
        assertEquals("请输入收货人手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_submit_order_phone, "13800000001");
        confirm.performClick();
        assertEquals("请选择省/市/区", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_submit_order_choice).performClick();
        waitLoaded();
        assertEquals(0.5f, alpha(screen), 0);
        pick("广东省");
        pick("东莞市");
        assertFalse(popup().isShowing());
        assertEquals(1f, alpha(screen), 0);
        confirm.performClick();
        assertEquals("请选择省/市/区", ShadowToast.getTextOfLatestToast());

        // the tree is kept: the picker reopens at once
        screen.findViewById(R.id.tv_submit_order_choice).performClick();
        pick("北京市");
        pick("北京市");
        pick("朝阳区");
        confirm.performClick();
        assertEquals("请填写你的详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
