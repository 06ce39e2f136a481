/*
 * Lists entries fetched from the presenter with the user token, and a tap opens the detail screen
 * for that entry. initView must run before initData, because the success callback fills
 * happyBeanList, the list passed to the adapter, and then notifies that adapter.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.HappyItemAdapter;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.HappyBean;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MainHappyActivity extends BaseImplActivity {
    private RecyclerView rv_happy;
    private HappyItemAdapter happyItemAdapter;
    private List<HappyBean> happyBeanList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_main_happy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getHappyList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getHappyListSuccess(List<HappyBean> list) {
        super.getHappyListSuccess(list);
        dismissProgressDialog();
        // Appends to the items already held, so each successful load adds to them; a null or empty
        // list changes nothing.
        if (list != null && list.size() > 0) {
            //更新数据
            happyBeanList.addAll(list);
            happyItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        rv_happy = findViewById(R.id.rv_happy);

        happyItemAdapter = new HappyItemAdapter(this, happyBeanList, onItemClickCallback);
        rv_happy.setAdapter(happyItemAdapter);
    }

    /**
     * A field initializer, so it runs before onCreate and is already set when initView hands it to
     * the adapter.
     */
    OnItemClickCallback onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(MainHappyActivity.this, HappyStudentItemActivity.class);
            // The position indexes happyBeanList, and the bean at that index is sent as the
            // happyBean extra.
            intent.putExtra("happyBean", happyBeanList.get(position));
            startActivity(intent);
        }
    };
}
