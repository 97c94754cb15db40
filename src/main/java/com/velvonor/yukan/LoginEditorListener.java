/*
 * Starts a login when the keyboard's editor action is the login action or IME_NULL, which is sent
 * for Enter. Returning true marks the event consumed, and other actions pass through.
 */
package com.velvonor.yukan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {
  
  final LoginActivity activity;

  LoginEditorListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
    if (id == R.id.login || id == EditorInfo.IME_NULL) {
      activity.attemptLogin();
      return true;
    }
    return false;
  }
  
}
