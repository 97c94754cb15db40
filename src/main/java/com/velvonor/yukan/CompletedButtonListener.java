/*
 * Click handler shared by CompletedFragment's restart and power buttons: it stops the power
 * button's pulse animation, then asks the host activity to restart through
 * CompletedFragmentListener.
 */
package com.velvonor.yukan;

import android.view.View;

/**
 * Handles clicks on the restart and power buttons
 */
class CompletedButtonListener implements View.OnClickListener {
  
  final CompletedFragment.CompletedFragmentListener listener;
  final CompletedFragment fragment;

  CompletedButtonListener(CompletedFragment completedFragment,
      CompletedFragment.CompletedFragmentListener activity) {
    this.fragment = completedFragment;
    this.listener = activity;
  }

  @Override
  public void onClick(View v) {
    fragment.powerButton.clearAnimation();
    listener.onRestartRequested();
  }
  
}
