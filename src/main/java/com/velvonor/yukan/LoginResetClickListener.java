/*
 * Opens ResetActivity from the login screen on a tap; LoginActivity stays on the back stack
 * because it is not finished and no flags are set.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class LoginResetClickListener implements View.OnClickListener {
        final LoginActivity activity;

        LoginResetClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            Intent i = new Intent(activity, ResetActivity.class);
            activity.startActivity(i);
        }
    }
