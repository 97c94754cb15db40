/*
 * A tap calls StartActivity's openLogin; nothing else happens here.
 */
package com.velvonor.yukan;

import android.view.View;

class StartRetryClickListener implements View.OnClickListener {
        final StartActivity activity;

        StartRetryClickListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.openLogin();
        }
    }
