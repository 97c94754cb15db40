/*
 * Drives a per-frame update for a disconnect animation. On each tick it reads the animator's float
 * value as a progress fraction. It turns the two clock hands by linear rates from their starting
 * angles and shrinks the hour hand's height linearly through a shared layout-params object.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class DisconnectAnimationListener
        implements ValueAnimator.AnimatorUpdateListener {
    final DisconnectActivity activity;
    final float startRotationX;
    final float rotationRateX;
    final float startRotationY;
    final float rotationRateY;
    final float startHeight;
    final float heightRate;
    final ViewGroup.MarginLayoutParams layoutParams;

    DisconnectAnimationListener(DisconnectActivity activity,
                                float startRotationX,
                                float rotationRateX,
                                float startRotationY,
                                float rotationRateY,
                                float startHeight,
                                float heightRate,
                                ViewGroup.MarginLayoutParams layoutParams) {
        this.activity = activity;
        this.startRotationX = startRotationX;
        this.rotationRateX = rotationRateX;
        this.startRotationY = startRotationY;
        this.rotationRateY = rotationRateY;
        this.startHeight = startHeight;
        this.heightRate = heightRate;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float angleX = startRotationX + rotationRateX * fraction;
        float angleY = startRotationY + rotationRateY * fraction;
        float height = startHeight - heightRate * fraction;

        // Angles keep growing with the fraction, and the remainder keeps them under 360. For
        // example, start 30 plus rate 720 at fraction 0.5 gives 390, which is set as 30.
        activity.minuteHand.setRotation(angleX % 360);
        activity.hourHand.setRotation(angleY % 360);

        // The height is truncated to whole pixels. For example, start 400, rate 100 and fraction
        // 0.5 give 350.
        layoutParams.height = (int) height;

        // Reassigning the mutated params object is what makes the new height take effect.
        activity.hourHand.setLayoutParams(layoutParams);
    }
}
