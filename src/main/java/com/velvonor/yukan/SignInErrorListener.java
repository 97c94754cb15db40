/*
 * Logs any response body, then shows a long toast whose message is chosen from the Volley error
 * type.
 */
package com.velvonor.yukan;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class SignInErrorListener implements Response.ErrorListener {
  
  final SignInActivity activity;

  SignInErrorListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    NetworkResponse networkResponse = error.networkResponse;
    // The body bytes are decoded with the platform default charset.
    if (networkResponse != null && networkResponse.data != null)
      Log.e("SignInActivity", new String(networkResponse.data));
    int message = R.string.error;
    // Timeouts, lost connections and auth failures keep the generic error. Of the rest,
    // ServerError shows server_error, NetworkError shows network_error and everything else shows
    // the generic text. NoConnectionError is excluded first, so it never reaches the NetworkError
    // branch.
    if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)
        && !(error instanceof AuthFailureError)) {
      if (error instanceof ServerError)
        message = R.string.server_error;
      else if (error instanceof NetworkError)
        message = R.string.network_error;
      else if (error instanceof ParseError)
        message = R.string.error;
    }
    Toast.makeText(activity, activity.getString(message), Toast.LENGTH_LONG).show();
  }
}
