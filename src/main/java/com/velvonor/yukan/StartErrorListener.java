/*
 * Reports a failed StartActivity request: it logs the error, calls animateLoginForm(false) and
 * always shows a short toast.
 */
package com.velvonor.yukan;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StartErrorListener implements Response.ErrorListener {
        final StartActivity activity;

        StartErrorListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("StartActivity", error.toString());
            activity.animateLoginForm(false);
            // notify user of the failure
            int message = error.networkResponse!=null && error.networkResponse.statusCode == 401 ? R.string.error : R.string.connection_error;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
