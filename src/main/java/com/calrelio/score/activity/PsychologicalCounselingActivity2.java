/*
 * First form of a consultation request: loads consultation types into a selectable list, collects
 * a phone number and a description, and passes them on to PsychologicalCounselingActivity3.
 * Selected types are joined into comma-separated id and type strings inside a ConsultQuestionParam
 * sent as the "info" extra. The activity registers itself through BaseApplication.addPsyActivity.
 * None of initView, initData or initListener is called here; isAutoInit returns true to the base
 * class.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.PsychologyQuestionAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ConsultQuestionParam;
import com.calrelio.score.mvp.ConsultTypeData;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class PsychologicalCounselingActivity2 extends BaseImplActivity {
    private TextView tv_psychology2_confirm;

    private RecyclerView rv_psychology2_category;
    private PsychologyQuestionAdapter psychologyQuestionAdapter;
    private EditText editTextText, editTextText2;
    private List<ConsultTypeData> questionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addPsyActivity(this);
    }

    @Override
    protected void initData() {
        showProgressDialog();
        // The dialog shown above is dismissed in getPsychologyTypeSuccess or requestSuccess.
        mPresenter.getPsychologyType(Tools.getInstance().getUserToken());
    }

    @Override
    public void getPsychologyTypeSuccess(List<ConsultTypeData> data) {
        super.getPsychologyTypeSuccess(data);
        dismissProgressDialog();
        if (data != null && data.size() > 0) {
            // Appends without clearing, so each successful response adds its types after the ones
            // already listed.
            questionList.addAll(data);
        }
        psychologyQuestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        editTextText = findViewById(R.id.editTextText);
        editTextText2 = findViewById(R.id.editTextText2);
        rv_psychology2_category = findViewById(R.id.rv_psychology2_category);
        tv_psychology2_confirm = findViewById(R.id.tv_psychology2_confirm);
        // onItemSubClick is a field initializer, so it is already set when this runs; the adapter
        // shares questionList, which the click handler toggles.
        psychologyQuestionAdapter = new PsychologyQuestionAdapter(this, questionList, onItemSubClick);
        rv_psychology2_category.setAdapter(psychologyQuestionAdapter);
    }

    @Override
    protected void initListener() {
        tv_psychology2_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and only checked for emptiness, the phone first.
                String phone = editTextText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请预留手机号");
                    return;
                }
                String info = editTextText2.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    showToast("请输入大概情况或写明你要问的问题");
                    return;
                }
                StringBuilder typeIds = new StringBuilder();
                StringBuilder types = new StringBuilder();
                // Separators are added only once a builder has content; e.g. selected items with
                // ids 3 and 7 and types "A" and "B" give "3,7" and "A,B", and no selection gives
                // two empty strings.
                for (int i = 0; i < questionList.size(); i++) {
                    if (questionList.get(i).getSelected()) {
                        if (typeIds.length() > 0) {
                            typeIds.append(",");
                        }
                        typeIds.append(questionList.get(i).getId());
                        if (types.length() > 0) {
                            types.append(",");
                        }
                        types.append(questionList.get(i).getType());
                    }
                }
                ConsultQuestionParam param = new ConsultQuestionParam(phone, info, typeIds.toString(), types.toString(), "");
                Intent intent = new Intent(PsychologicalCounselingActivity2.this, PsychologicalCounselingActivity3.class);
                intent.putExtra("info", param);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestSuccess(String message) {
        super.requestSuccess(message);
        dismissProgressDialog();
    }

    /**
     * Toggles the background drawable's level: 0 becomes 1, and any other level becomes 0.
     */
    private void onTvClick(View view) {
        Drawable background = view.getBackground();
        Logger.e("tv_psychology_reason1:" + background.getLevel());
        if (background.getLevel() == 0) {
            background.setLevel(1);
        } else {
            background.setLevel(0);
        }
    }

    /**
     * Flips the tapped type's selected flag, which the confirm handler reads when building the id
     * and type lists, then redraws the whole list.
     */
    OnItemSubClick onItemSubClick = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            super.onItemClick(position);
            questionList.get(position).setSelected(!questionList.get(position).getSelected());
            psychologyQuestionAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_psychological_counseling2;
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }
}
