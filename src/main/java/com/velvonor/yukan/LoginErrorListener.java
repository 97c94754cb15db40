/*
 * Handles a failed login request. It logs the error and hides the progress view. For HTTP 401 it
 * marks the password field with an incorrect-credentials error; otherwise it shows a long toast
 * whose text depends on the Volley error type. Focus always returns to the password field.
 */
package com.velvonor.yukan;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
        final LoginActivity activity;

        LoginErrorListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("LoginActivity", error.toString());
            activity.showProgress(false);
            int errorMessage;
            // In Volley, NoConnectionError is a subclass of NetworkError, so testing it here first
            // maps it to the generic error text instead of network_error.
            if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError)
                errorMessage = R.string.error;
            else if (error instanceof ServerError)
                errorMessage = R.string.server_error;
            else if (error instanceof NetworkError)
                errorMessage = R.string.network_error;
            else if (error instanceof ParseError)
                errorMessage = R.string.error;
            else errorMessage = R.string.error; // unknown error
            // A 401 replaces the toast; for example, a ServerError with status 401 shows only the
            // field error and no server_error toast.
            if (error.networkResponse!= null && error.networkResponse.statusCode == 401) {
                activity.passwordField.setError(activity.getString(R.string.error_incorrect_user_or_password));
            } else {
                Toast.makeText(activity, activity.getString(errorMessage), Toast.LENGTH_LONG).show();
            }
            activity.passwordField.requestFocus();
        }
    }
