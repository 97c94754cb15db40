/*
 * Test screen button that opens LoginActivity on top of TestActivity, which is not finished and so
 * stays on the back stack.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class TestLoginClickListener implements View.OnClickListener {
        final TestActivity activity;

        TestLoginClickListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
