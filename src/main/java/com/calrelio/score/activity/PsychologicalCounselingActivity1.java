/*
 * Lists the user's past consultation records and offers a button that opens
 * PsychologicalCounselingActivity2 to start a new one. The list is refetched on every resume, and
 * the success callback refills the list object the adapter was built on. onCreate does not call
 * setContentView, so initView's findViewById calls depend on the content view already being set
 * when super.onCreate returns.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.PsychologgyInfo1ItemAdapter;
import com.calrelio.score.mvp.ConsultRecordData;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class PsychologicalCounselingActivity1 extends BaseImplActivity {
    private TextView tv_psychology_counseling;
    private RecyclerView rv_psychology_list;
    private PsychologgyInfo1ItemAdapter psychologgyInfo1ItemAdapter;
    private List<ConsultRecordData> catalogList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void initData() {
        // The dialog is closed by either the success callback or requestFailed.
        showProgressDialog();
        mPresenter.getPsychologyList(Tools.getInstance().getUserToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void getPsychologyListSuccess(List<ConsultRecordData> data) {
        super.getPsychologyListSuccess(data);
        dismissProgressDialog();
        // Cleared before refilling, so each response replaces the rows; a null or empty response
        // leaves the list empty.
        if(catalogList.size()>0){
            catalogList.clear();
        }
        if (data != null && data.size() > 0) {
            catalogList.addAll(data);
        }
        psychologgyInfo1ItemAdapter.notifyDataSetChanged();
    }

    /**
     * On failure only the dialog is closed; the rows already shown stay.
     */
    @Override
    public void requestFailed(String message) {
        dismissProgressDialog();
    }

    @Override
    protected void initView() {
        tv_psychology_counseling = findViewById(R.id.tv_psychology_counseling);
        rv_psychology_list = findViewById(R.id.rv_psychology_list);
        // The adapter holds catalogList itself, so notifyDataSetChanged after mutating it redraws
        // the new rows.
        psychologgyInfo1ItemAdapter = new PsychologgyInfo1ItemAdapter(this, catalogList);
        rv_psychology_list.setAdapter(psychologgyInfo1ItemAdapter);
    }

    @Override
    protected void initListener() {
        tv_psychology_counseling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PsychologicalCounselingActivity1.this, PsychologicalCounselingActivity2.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_psychological_counseling1;
    }
}
