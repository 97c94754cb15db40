/*
 * Animator listener that, when a fade ends, sets StartActivity's loginForm to GONE if hideOnEnd is
 * true and to VISIBLE otherwise, fixing its final visibility.
 */
package com.velvonor.yukan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class StartFadeListener extends AnimatorListenerAdapter {
    final StartActivity activity;
    final boolean hideOnEnd;

    StartFadeListener(StartActivity activity, boolean hideOnEnd) {
        this.activity = activity;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
    }
}
