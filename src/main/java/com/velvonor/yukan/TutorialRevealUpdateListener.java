/*
 * Animator update listener that copies each animated value onto the given view's alpha, so a float
 * animator from 0 to 1 fades the view in. The animator must produce Float values for the cast to
 * succeed.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.view.View;

class TutorialRevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TutorialActivity activity;
    final View view;

    TutorialRevealUpdateListener(TutorialActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.setAlpha((Float)animation.getAnimatedValue());
    }
}
