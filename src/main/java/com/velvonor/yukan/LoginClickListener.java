/*
 * Click handler that starts a login attempt on LoginActivity each time the view is clicked.
 */
package com.velvonor.yukan;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
  
  final LoginActivity activity;

  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.attemptLogin();
  }
  
}
