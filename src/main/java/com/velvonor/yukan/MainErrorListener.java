/*
 * Error handler for MainActivity requests; it ignores every error, so a failed request leaves the
 * screen as it was.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener implements Response.ErrorListener {
        final MainActivity activity;

        MainErrorListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
