/*
 * Displays the static order-success layout with no data or listeners; onCreate and getLayout both
 * name activity_order_success.
 */
package com.calrelio.score.activity;

import android.os.Bundle;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;

public class OrderSuccessActivity extends BaseImplActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_success;
    }
}
