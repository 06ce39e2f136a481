/*
 * Offers two entries that each open the agreement screen through EngineStartAct, passing 0 from
 * tv_agreement_user and 1 from tv_agreement_private.
 */
package com.calrelio.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.utils.EngineStartAct;

public class UserAgreementListActivity extends BaseImplActivity {

    private TextView tv_agreement_user;
    private TextView tv_agreement_private;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and both views are bound and wired here in onCreate, and getLayout
        // returns the same layout.
        setContentView(R.layout.activity_user_agreement_list);
        tv_agreement_user = findViewById(R.id.tv_agreement_user);
        tv_agreement_private = findViewById(R.id.tv_agreement_private);
        tv_agreement_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EngineStartAct().startToAgreeemntAct(UserAgreementListActivity.this, 0);
            }
        });

        tv_agreement_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EngineStartAct().startToAgreeemntAct(UserAgreementListActivity.this, 1);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_agreement_list;
    }
}
