/*
 * A successful profile response in StartActivity runs retryRunnable; the response body is not
 * read.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class StartProfileSuccessListener implements Response.Listener<JSONObject> {
        final StartActivity activity;

        StartProfileSuccessListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(JSONObject response) {
            activity.retryRunnable.run();
        }
    }
