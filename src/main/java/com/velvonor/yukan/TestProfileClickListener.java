/*
 * Test screen button that opens ProfileActivity on top of TestActivity, which is not finished and
 * so stays on the back stack.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class TestProfileClickListener implements View.OnClickListener {
        final TestActivity activity;

        TestProfileClickListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            activity.startActivity(intent);
        }
    }
