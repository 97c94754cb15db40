/*
 * Starts the DisconnectActivity timer when the intro animation ends. It marks the activity as
 * rotating and posts its timer runnable to the activity's handler. Start, cancel and repeat events
 * do nothing.
 */
package com.velvonor.yukan;

import android.animation.Animator;

// Starts the timer once the animation has finished
class DisconnectAnimatorListener implements Animator.AnimatorListener {

    final DisconnectActivity activity;

    DisconnectAnimatorListener(final DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation starts the
        // timer too.
        activity.rotating = true;
        activity.handler.post(activity.timerRunnable);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
