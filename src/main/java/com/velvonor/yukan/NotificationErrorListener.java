/*
 * Error handler for a notification request made from the click-handler activity. It only logs the
 * error at debug level: there is no retry, and the activity is not changed.
 */
package com.velvonor.yukan;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationErrorListener implements Response.ErrorListener {
    final NotificationClickHandlerActivity activity;

    NotificationErrorListener(NotificationClickHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("notifis error", error.toString());
    }
}
