/*
 * Test screen button that opens DiaryActivity on top of TestActivity, which is not finished, so
 * Back returns to it.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class TestTabbedClickListener implements View.OnClickListener {
        final TestActivity activity;

        TestTabbedClickListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, DiaryActivity.class);
            activity.startActivity(intent);
        }
    }
