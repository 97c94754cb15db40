package com.velvonor.yukan;

import android.animation.Animator;

class DisconnectAnimationEndListener implements Animator.AnimatorListener {

    final DisconnectActivity activity;

    DisconnectAnimationEndListener(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationStart(Animator animation) {}

    /**
     * Also runs after a cancel. The activity is marked completed before completedFragment is
     * updated and given the project id and title.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setCompleted(true);
        activity.completedFragment.e(1);
        activity.completedFragment.ea();
        activity.completedFragment.setProject(activity.projectId, activity.projectTitle);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
