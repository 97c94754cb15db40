/*
 * Click handler that calls SignInActivity.submit each time its view is clicked.
 */
package com.velvonor.yukan;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
  
  final SignInActivity activity;

  SignInClickListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.submit();
  }

}
