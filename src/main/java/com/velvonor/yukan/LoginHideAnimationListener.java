/*
 * When the login form's animation ends, sets the form GONE if hide is true and VISIBLE otherwise,
 * so the requested visibility applies only after the animation has finished.
 */
package com.velvonor.yukan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginHideAnimationListener extends AnimatorListenerAdapter {
        final LoginActivity activity;
        final boolean hide;

        LoginHideAnimationListener(LoginActivity activity, boolean hide) {
            this.activity = activity;
            this.hide = hide;
        }


        @Override
        public void onAnimationEnd(Animator animation) {
            activity.loginForm.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }
