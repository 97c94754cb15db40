package com.velvonor.yukan;

import android.animation.ValueAnimator;

class DisconnectVisibilityListener
        implements ValueAnimator.AnimatorUpdateListener {
    final DisconnectActivity activity;

    DisconnectVisibilityListener(DisconnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float val = (Float) animation.getAnimatedValue();
        // Goes fullscreen only when the value is exactly 0 and no timer is running; val is unboxed
        // for the comparison.
        if ((val == 0.0f) && (!activity.timerRunning)) {
            activity.setFullscreen(true);
        }
    }
}
