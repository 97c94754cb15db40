/*
 * Activity whose only work on creation is to inflate activity_loading as its content; it holds no
 * state.
 */
package com.velvonor.yukan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }
}
