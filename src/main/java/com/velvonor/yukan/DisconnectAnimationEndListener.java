package com.velvonor.yukan;

import android.animation.Animator;

class DisconnectAnimationEndListener implements Animator.AnimatorListener {

    final DisconnectActivity activity;

    DisconnectAnimationEndListener(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void onAnimationStart(Animator animation) {}

    /**
     * Also runs after a cancel. The session is reported completed before completedFragment is
     * updated and given the project id and title.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finishCompleted();
        activity.completedFragment.setState(1);
        activity.completedFragment.show();
        activity.completedFragment.loadProject(activity.projectId, activity.projectTitle);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
