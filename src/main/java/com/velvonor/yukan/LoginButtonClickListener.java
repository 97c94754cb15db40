/*
 * Runs LoginActivity's loginCallback when the login button is tapped; the login logic itself lives
 * in that callback.
 */
package com.velvonor.yukan;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
        final LoginActivity activity;

        LoginButtonClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.loginCallback.run();
        }
    }
