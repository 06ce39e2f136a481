/*
 * Robolectric tests of the order screens against the backend seeded through SeedUserScreenTest:
 * status tabs on MyOrderListActivity, an existing order opened in SubmitOrderActivity, a delivery
 * address chosen in SetAddressActivity's three-level region popup and returned, and the order
 * finished. Screens started by a click are built from the captured Intent, and results are passed
 * back by hand with receiveResult. The popup helpers read the application's latest PopupWindow, so
 * they see whichever picker was opened last.
 */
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
import com.calrelio.score.utils.Utility;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 40: orders by status, an order from the list with a new delivery address and finished, a new order, the success page. */
public class MyOrderListActivityTest extends SeedUserScreenTest {

    @Test
    public void ordersListByStatusAnOrderGetsANewAddressAndIsFinished() {
        // Dropping the second seeded order leaves one pending order and none paid.
        BackendServer.state().getAsJsonArray("orders").remove(1);   // nothing paid and not finished
        // The controller is kept so the list can be paused and resumed later, which refreshes it
        // after the order is finished.
        ActivityController<MyOrderListActivity> controller = Robolectric.buildActivity(MyOrderListActivity.class).setup();
        MyOrderListActivity orders = controller.get();
        waitLoaded();
        assertEquals(Arrays.asList("订单编号：20250101000001"), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_id));
        assertEquals(Arrays.asList("待支付"), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_status));
        assertEquals(View.GONE, orders.findViewById(R.id.tv_empty_order).getVisibility());

        orders.findViewById(R.id.rb_order_payed).performClick();
        waitLoaded();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_empty_order).getVisibility());
        assertEquals(Collections.emptyList(), texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_id));

        orders.findViewById(R.id.rb_order_wait).performClick();
        waitLoaded();
        list(orders, R.id.rv_order_status_list).getChildAt(0).performClick();
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, started());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.cst_order_item).getVisibility());
        assertEquals("20250101000001", text(submit, R.id.tv_order_detail_id));
        // The time label must equal Utility.String2Date on the raw seconds value, so the test
        // follows whatever format that utility produces.
        assertEquals(Utility.String2Date("1735689600"), text(submit, R.id.tv_order_detail_time));
        assertEquals("小明  13800000001", text(submit, R.id.tv_submit_order_phone));

        submit.findViewById(R.id.tv_submit_order_address).performClick();
        ShadowActivity.IntentForResult toAddress = shadowOf(submit).getNextStartedActivityForResult();
        // The address screen is built from the Intent SubmitOrderActivity started for a result,
        // and its result is handed back below with receiveResult.
        SetAddressActivity screen = open(SetAddressActivity.class, toAddress.intent);
        screen.findViewById(R.id.tv_submit_order_choice).performClick();
        waitLoaded();
        assertTrue(popup().isShowing());
        // Each pick replaces the popup's rows with the next level: provinces, then cities, then
        // districts; the district pick closes it.
        assertEquals(Arrays.asList("北京市", "广东省"), regions());
        pick("广东省");
        assertEquals(Arrays.asList("广州市", "深圳市"), regions());
        pick("广州市");
        assertEquals(Arrays.asList("天河区", "越秀区"), regions());
        pick("天河区");
        assertFalse(popup().isShowing());
        assertEquals("广东省 广州市 天河区", text(screen, R.id.tv_submit_order_choice));
        type(screen, R.id.et_submit_order_name, "小红");
        type(screen, R.id.et_submit_order_phone, "13800000002");
        type(screen, R.id.et_submit_input_address, "体育西路1号");
        screen.findViewById(R.id.tv_submit_confirm_address).performClick();
        assertTrue(screen.isFinishing());
        // Nothing delivers results between Robolectric activities automatically, so the address
        // screen's code and Intent are passed to SubmitOrderActivity manually.
        shadowOf(submit).receiveResult(toAddress.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("广东省 广州市 天河区 体育西路1号", text(submit, R.id.tv_submit_order_address));
        assertEquals("小红  13800000002", text(submit, R.id.tv_submit_order_phone));

        submit.findViewById(R.id.tv_order_confirm_finish).performClick();
        waitFor(submit::isFinishing);
        // Pausing and resuming reloads the list; the pending tab is then empty and the finished
        // tab holds the order beside the seeded finished one.
        controller.pause().resume();
        waitLoaded();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_empty_order).getVisibility());
        orders.findViewById(R.id.rb_order_finish).performClick();
        waitLoaded();
        assertEquals(Arrays.asList("订单编号：20250101000001", "订单编号：20250103000003"),
                texts(list(orders, R.id.rv_order_status_list), R.id.tv_order_id));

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


    /**
     * Reads the most recent PopupWindow the application shadow saw, which is the open region
     * picker.
     */
    private static PopupWindow popup() {
        return shadowOf(BaseApplication.getInstance()).getLatestPopupWindow();
    }

    private static List<String> regions() {
        return texts(laidOut(popup().getContentView().findViewById(R.id.rv_applay_area_list)), R.id.tv_regulator_item);
    }

    private static void pick(String name) {
        cell(laidOut(popup().getContentView().findViewById(R.id.rv_applay_area_list)), R.id.tv_regulator_item, name).performClick();
    }

    /**
     * The screen dims its window through the alpha attribute while the picker is open.
     */
    private static float alpha(Activity a) {
        return a.getWindow().getAttributes().alpha;
    }

    @Test
    public void eachEmptyFieldIsNamedAndACityWithoutDistrictsCompletesTheRegion() {
        // The second area entry gets a city with no "city" children, to check that picking it ends
        // the choice.
        JsonObject guangdong = BackendServer.state().getAsJsonArray("areas").get(1).getAsJsonObject();
        JsonObject noDistricts = new JsonObject();
        noDistricts.addProperty("name", "东莞市");
        guangdong.getAsJsonArray("city").add(noDistricts);
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        TextView confirm = screen.findViewById(R.id.tv_submit_confirm_address);
        // Each confirm names the first empty field in order: name, phone, region, then detail
        // address.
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
        // The window is dimmed to 0.5 while the picker is open and restored to 1 once a district
        // is picked.
        assertEquals(0.5f, alpha(screen), 0);
        pick("北京市");
        // The province and its city share the name "北京市", so the same name is picked twice.
        pick("北京市");
        pick("朝阳区");
        assertEquals(1f, alpha(screen), 0);
        confirm.performClick();
        assertEquals("请填写你的详细地址", ShadowToast.getTextOfLatestToast());

        // the tree is kept: the picker reopens at once; a city without districts ends the choice
        screen.findViewById(R.id.tv_submit_order_choice).performClick();
        pick("广东省");
        pick("东莞市");
        assertFalse(popup().isShowing());
        assertEquals("广东省 东莞市", text(screen, R.id.tv_submit_order_choice));
        type(screen, R.id.et_submit_input_address, "南城路1号");
        confirm.performClick();
        // The address extra returned holds the region text "广东省 东莞市" as asserted.
        assertEquals("广东省 东莞市", shadowOf(screen).getResultIntent().getStringExtra("address"));
    }
}
