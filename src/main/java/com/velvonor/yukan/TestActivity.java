/*
 * Debug screen: onCreate binds four buttons of activity_test to listeners, each built with this
 * activity. All navigation happens in those listeners.
 */
package com.velvonor.yukan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Debug screen with one button for each screen it opens.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Each listener receives this activity, which serves as the context for what it starts.
        findViewById(R.id.test_login_button).setOnClickListener(new TestLoginClickListener(this));
        findViewById(R.id.test_profile_button).setOnClickListener(new TestProfileClickListener(this));
        findViewById(R.id.test_tabbed_button).setOnClickListener(new TestTabbedClickListener(this));
        findViewById(R.id.test_diary_button).setOnClickListener(new OpenDiaryListener(this));
    }
}
