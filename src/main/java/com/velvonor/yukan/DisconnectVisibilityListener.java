package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.view.View;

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
        // A hide that has run to its end makes the container GONE, so isPopupVisible() is false
        // again. A show also starts at 0, but with fraction 0.
        if ((val == 0.0f) && (animation.getAnimatedFraction() == 1.0f)) {
            activity.popupContainer.setVisibility(View.GONE);
        }
    }
}
