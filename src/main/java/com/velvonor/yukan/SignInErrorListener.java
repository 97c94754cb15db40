package com.velvonor.yukan;

import android.util.Log;
import android.widget.Toast;

/**
 * Logs any response body and shows a toast for the error kind.
 */
class SignInErrorListener implements c.a.a.s.a_2 {
  
  final SignInActivity activity;

  SignInErrorListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(c.a.a.x error) {
    c.a.a.m networkResponse = error.a;
    // The body bytes are decoded with the platform default charset.
    if (networkResponse != null && networkResponse.b != null)
      Log.e("SignInActivity", new String(networkResponse.b));
    // The three excluded types and any unlisted type keep the generic error message.
    int message = R.string.error;
    if (!(error instanceof c.a.a.w) && !(error instanceof c.a.a.n)
        && !(error instanceof c.a.a.a_2)) {
      if (error instanceof c.a.a.v)
        message = R.string.server_error;
      else if (error instanceof c.a.a.l)
        message = R.string.network_error;
      else if (error instanceof c.a.a.o)
        message = R.string.error;
    }
    Toast.makeText(activity, activity.getString(message), Toast.LENGTH_LONG).show();
  }
}
