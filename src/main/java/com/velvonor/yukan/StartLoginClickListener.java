/*
 * A tap runs StartActivity's retryRunnable, the same action that StartSplashReadyTask and
 * StartProfileSuccessListener trigger.
 */
package com.velvonor.yukan;

import android.view.View;

class StartLoginClickListener implements View.OnClickListener {
        final StartActivity activity;

        StartLoginClickListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.retryRunnable.run();
        }
    }
