/*
 * Copies each frame's animated float into a RevealFragment's progress field; the animator must
 * produce Float values for the cast.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;

class FloatValueListener implements ValueAnimator.AnimatorUpdateListener {
    final RevealFragment owner;

    FloatValueListener(RevealFragment revealFragment) {
        owner = revealFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = (Float) valueAnimator.getAnimatedValue();
    }
}
