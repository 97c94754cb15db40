/*
 * When a StartActivity request fails, calls animateLoginForm(false) and shows a connection error
 * toast only if the server answered with a status other than 401.
 */
package com.velvonor.yukan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StartConnectionErrorListener implements Response.ErrorListener {
        final StartActivity activity;

        StartConnectionErrorListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.animateLoginForm(false);
            // Errors without a network response, such as timeouts or a lost connection, produce no
            // toast.
            if (error.networkResponse!=null) {
                if (error.networkResponse.statusCode != 401)
                    Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
