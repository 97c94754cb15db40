/*
 * Runs after the title's layout to record its left edge for the slide-out and to place the outside
 * shadow just below the toolbar.
 */
package com.velvonor.yukan;

class ProfileLayoutTask implements Runnable {
    final ProfileActivity activity;

    ProfileLayoutTask(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleLeft = activity.titleView.getLeft();
        activity.topBarOutsideShadow.setTranslationY(activity.toolbar.getHeight());
    }
}
