/*
 * Turns each animation frame into angles for DisconnectActivity's minute and hour hands. Each hand
 * scales and offsets the same animated value in its own way, and the result is taken modulo 360
 * before it is applied as the view's rotation.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;

// Rotates each watch hand by a particular angle
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DisconnectActivity activity;
    final float startAngle;
    final float angleScale;
    final float secondStartAngle;
    final float secondAngleScale;

    RotationUpdateListener(DisconnectActivity activity, float startAngle, float angleScale,
                           float secondStartAngle, float secondAngleScale) {
        this.activity = activity;
        this.startAngle = startAngle;
        this.angleScale = angleScale;
        this.secondStartAngle = secondStartAngle;
        this.secondAngleScale = secondAngleScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator has to produce Float values, or this cast throws. Example: start 90, scale
        // 720 and animated value 0.5 give 450, which the modulo below turns into 90.
        float angle = startAngle + angleScale * (Float) valueAnimator.getAnimatedValue();
        float secondAngle = secondStartAngle + secondAngleScale * (Float) valueAnimator.getAnimatedValue();
        // Java's float % keeps the sign, so a negative angle such as -30 stays -30.
        activity.minuteHand.setRotation(angle % 360);
        activity.hourHand.setRotation(secondAngle % 360);
    }
}
