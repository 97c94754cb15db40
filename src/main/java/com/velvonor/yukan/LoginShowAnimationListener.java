/*
 * When the progress indicator's animation ends, shows LoginActivity's loginProgress if show is
 * true and removes it from the layout otherwise, mirroring LoginHideAnimationListener for the
 * form.
 */
package com.velvonor.yukan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginShowAnimationListener extends AnimatorListenerAdapter {
        final LoginActivity activity;
        final boolean show;

        LoginShowAnimationListener(LoginActivity activity, boolean show) {
            this.activity = activity;
            this.show = show;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
