/*
 * Collects a delivery contact and address and hands it back to the caller as the activity result.
 * The region picker is a bottom popup with three radio tabs (province, city, district) over one
 * RecyclerView. The RecyclerView's list, curProvinceList, is cleared and refilled whenever a tab
 * is checked. The region tree is fetched from the presenter on the first tap and kept in
 * mProvinceList; each Province's getCity gives the level below it, so a province holds cities and
 * a city holds districts. Item taps move the choice down from province to city to district and
 * write the finished text into the choice field. The confirm button checks that field along with
 * the name, phone and detail fields before it returns them.
 */
package com.calrelio.score.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.ApplayAreaItemAdapter;
import com.calrelio.score.listener.OnCustomClickListener;
import com.calrelio.score.mvp.Province;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SetAddressActivity extends BaseImplActivity {
    /**
     * Rebuilt each time confirmAddress runs; the item callback only acts while it is showing.
     */
    private PopupWindow areaPopup;
    private ConstraintLayout cst_address;
    private TextView tv_submit_order_choice, tv_submit_confirm_address;
    private EditText et_submit_order_name, et_submit_order_phone, et_submit_input_address;
    private RadioGroup rg_apply_area;
    private RadioButton rt_apply_area_province, rt_apply_area_city, rt_apply_area_district;
    private RecyclerView rv_applay_area_list;
    private ApplayAreaItemAdapter applayAreaItemAdapter;
    /**
     * The full region tree. It stays empty until a fetch returns data, which is what the choice
     * button tests to decide whether to fetch.
     */
    private List<Province> mProvinceList = new ArrayList<>();
    /**
     * Backing list for the adapter; it holds the provinces, the cities or the districts, depending
     * on the checked tab.
     */
    private List<Province> curProvinceList = new ArrayList<>();
    /**
     * Indices into mProvinceList and the chosen province's cities. They persist across popups, so
     * the city and district tabs read the same path when the picker reopens.
     */
    private int curProvinceLoc, curCityLoc;
    /**
     * curDistrict is set to null when the chosen city has no districts.
     */
    private String curProvice, curCity, curDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        cst_address = findViewById(R.id.cst_address);
        et_submit_order_name = findViewById(R.id.et_submit_order_name);
        et_submit_order_phone = findViewById(R.id.et_submit_order_phone);
        tv_submit_order_choice = findViewById(R.id.tv_submit_order_choice);
        et_submit_input_address = findViewById(R.id.et_submit_input_address);
        tv_submit_confirm_address = findViewById(R.id.tv_submit_confirm_address);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_address;
    }

    @Override
    protected void initListener() {
        tv_submit_order_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap the data is fetched and the success callback opens the popup;
                // on later taps the popup opens at once. If a fetch returns nothing, the list
                // stays empty and the next tap fetches again.
                if (mProvinceList.size() <= 0) {
                    getAreaList();
                } else {
                    confirmAddress();
                }
            }
        });
        tv_submit_confirm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String userName = et_submit_order_name.getText().toString().trim();
                String userPhone = et_submit_order_phone.getText().toString().trim();
                String address = tv_submit_order_choice.getText().toString().trim();
                String addressHouse = et_submit_input_address.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast("请输入收货人名字", Gravity.CENTER);
                    return;
                }
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入收货人手机号", Gravity.CENTER);
                    return;
                }
                // The region text is written only when a choice is complete: at a district, or at
                // a city that has none.
                if (TextUtils.isEmpty(address)) {
                    showToast("请选择省/市/区", Gravity.CENTER);
                    return;
                }
                if (TextUtils.isEmpty(addressHouse)) {
                    showToast("请填写你的详细地址", Gravity.CENTER);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("name", userName);
                intent.putExtra("phone", userPhone);
                // This is the "province city district" text, or "province city" for a city
                // without districts.
                intent.putExtra("address", address);
                intent.putExtra("subAddress", addressHouse);
                // The caller gets these four extras under the keys "name", "phone", "address" and
                // "subAddress".
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getAreaList() {
        // The dialog is dismissed in getAreaListSuccess.
        showProgressDialog();
        mPresenter.getAreaList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getAreaListSuccess(List<Province> data) {
        super.getAreaListSuccess(data);
        dismissProgressDialog();
        // With null or empty data nothing is stored and no popup opens.
        if (data != null && data.size() > 0) {
            // Adding is enough here, because this path only runs while mProvinceList is still
            // empty.
            mProvinceList.addAll(data);
            confirmAddress();
        }
    }

    private void confirmAddress() {
        // Dims the screen behind the popup; the dismiss listener restores full alpha.
        backgroundAlpha(0.5f);
        View inflate = LayoutInflater.from(this).inflate(R.layout.inflate_apply_area_choice, null);
        areaPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rg_apply_area = inflate.findViewById(R.id.rg_apply_area);
        rt_apply_area_province = inflate.findViewById(R.id.rt_apply_area_province);
        rt_apply_area_city = inflate.findViewById(R.id.rt_apply_area_city);
        rt_apply_area_district = inflate.findViewById(R.id.rt_apply_area_district);
        rv_applay_area_list = inflate.findViewById(R.id.rv_applay_area_list);//地区列表
        ImageView pic_close = inflate.findViewById(R.id.img_area_dialog_close);

        // Each popup gets a new adapter, but all of them share curProvinceList.
        applayAreaItemAdapter = new ApplayAreaItemAdapter(this, curProvinceList, onItemClickCallback);
        rv_applay_area_list.setAdapter(applayAreaItemAdapter);

        // Tab captions show the earlier choice. With no city chosen yet, the city and district
        // tabs are hidden and only the province tab is reachable.
        if (!TextUtils.isEmpty(curProvice)) {
            rt_apply_area_province.setText(curProvice);
        }
        if (!TextUtils.isEmpty(curCity)) {
            rt_apply_area_city.setText(curCity);
        } else {
            rt_apply_area_city.setVisibility(View.GONE);
            rt_apply_area_district.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(curDistrict)) {
            rt_apply_area_district.setText(curDistrict);
        }
        areaPopup.setTouchable(true);
        areaPopup.setOutsideTouchable(true);
        areaPopup.setFocusable(true);
        areaPopup.setClippingEnabled(false);
        areaPopup.showAtLocation(cst_address, Gravity.BOTTOM, 0, 0);
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Checking a tab swaps the list: province shows the whole tree, city shows the cities of
        // curProvinceLoc, and district shows the districts of city curCityLoc in that province.
        rg_apply_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rt_apply_area_province:
                        curProvinceList.clear();
                        curProvinceList.addAll(mProvinceList);
                        applayAreaItemAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rt_apply_area_city:
                        // Going back to the city tab after a district was picked hides the
                        // district tab until a new city is chosen.
                        if (!TextUtils.isEmpty(curDistrict)) {
                            rt_apply_area_district.setVisibility(View.GONE);
                        }
                        curProvinceList.clear();
                        curProvinceList.addAll(mProvinceList.get(curProvinceLoc).getCity());
                        applayAreaItemAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rt_apply_area_district:
                        curProvinceList.clear();
                        curProvinceList.addAll(mProvinceList.get(curProvinceLoc).getCity().get(curCityLoc).getCity());
                        applayAreaItemAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The popup is freshly inflated, so no tab is checked yet. Clicking the first child, the
        // province tab, checks it and fires the listener set just above, which loads the province
        // list. The listener must be attached before this click, or the list would stay empty.
        rg_apply_area.getChildAt(0).performClick();
        pic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPopup.dismiss();
            }
        });
    }

    /**
     * Which branch runs depends on the checked tab, and so does what position refers to.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<Province>() {
        @Override
        public void onItemClick(int position, Province data) {
            if (areaPopup != null && areaPopup.isShowing()) {
                // Picking province 2, for example, stores curProvinceLoc 2, shows the city tab as
                // "请选择" and checks it. The change listener then fills the list with
                // mProvinceList.get(2).getCity().
                if (rt_apply_area_province.isChecked()) {
                    curProvinceLoc = position;
                    curProvice = data.getName();
                    rt_apply_area_province.setText(curProvice);
                    rt_apply_area_province.setChecked(false);
                    rt_apply_area_city.setText("请选择");
                    rt_apply_area_city.setVisibility(View.VISIBLE);
                    rt_apply_area_district.setVisibility(View.GONE);
                    rt_apply_area_city.setChecked(true);
                } else if (rt_apply_area_city.isChecked()) {
                    // The district list is read through the stored indices, so curCityLoc must be
                    // set first.
                    curCityLoc = position;
                    curCity = data.getName();
                    rt_apply_area_city.setText(curCity);
                    rt_apply_area_city.setChecked(false);
                    List<Province> districtList = mProvinceList.get(curProvinceLoc).getCity().get(curCityLoc).getCity();
                    // A city without districts completes the choice and closes the picker.
                    if (districtList == null || districtList.size() <= 0) {
                        curDistrict = null;
                        tv_submit_order_choice.setText(curProvice + " " + curCity);
                        rt_apply_area_district.setVisibility(View.GONE);
                        areaPopup.dismiss();
                    } else {
                        // Checking the district tab makes the change listener load this city's
                        // districts.
                        rt_apply_area_district.setText("请选择");
                        rt_apply_area_district.setVisibility(View.VISIBLE);
                        rt_apply_area_district.setChecked(true);
                    }
                } else if (rt_apply_area_district.isChecked()) {
                    // Only the district's name is kept; no index is needed because no level lies
                    // below it.
                    curDistrict = data.getName();
                    rt_apply_area_district.setText(curDistrict);
                    tv_submit_order_choice.setText(curProvice + " " + curCity + " " + curDistrict);
                    areaPopup.dismiss();
                }
            }
        }

        @Override
        public void onItemClick(int position, Province data, boolean requestFocus) {

        }
    };
}
