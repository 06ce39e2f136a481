/*
 * Displays one static layout and holds no state, input handling or data loading.
 */
package com.calrelio.score.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrelio.score.R;

public class AITagInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aitag_info);
    }
}
