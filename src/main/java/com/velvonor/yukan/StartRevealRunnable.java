/*
 * Posted by RevealFragment.show(). It resets alpha to 1, builds an animator from the current
 * progress toward 1, attaches the fragment's user animator listener if one is set, then stores the
 * animator in the fragment and starts it.
 */
package com.velvonor.yukan;

class StartRevealRunnable implements Runnable {
    final RevealFragment fragment;

    StartRevealRunnable(RevealFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.contentView.setAlpha(1.0f);
        fragment.animator = fragment.createAnimator(1.0f);
        if (fragment.userAnimatorListener != null) {
            fragment.animator.addListener(fragment.userAnimatorListener);
        }
        fragment.animator.start();
    }
}
