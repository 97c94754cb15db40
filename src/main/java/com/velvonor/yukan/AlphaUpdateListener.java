/*
 * Fades a RevealFragment's content in step with a running animator by copying each frame's
 * animated value into the content view's alpha.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RevealFragment owner;

    AlphaUpdateListener(RevealFragment revealFragment) {
        owner = revealFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // fails on the first frame.
        owner.contentView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
