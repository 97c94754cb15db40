/*
 * Click handler that ends the activity hosting a CompletedFragment, setting RESULT_FIRST_USER
 * first so that result code reaches the activity that started it.
 */
package com.velvonor.yukan;

import android.app.Activity;
import android.view.View;

/**
 * Handles clicks on the cancel and exit buttons
 */
class CancelClickListener2 implements View.OnClickListener {
  
  final CompletedFragment fragment;

  CancelClickListener2(CompletedFragment completedFragment) {
    this.fragment = completedFragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
    fragment.getActivity().finish();
  }
  
}
