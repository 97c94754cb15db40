/*
 * A tap calls StartActivity's openSignIn; the listener keeps no state beyond the activity.
 */
package com.velvonor.yukan;

import android.view.View;

class StartSettingsClickListener implements View.OnClickListener {
        final StartActivity activity;

        StartSettingsClickListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.openSignIn();
        }
    }
