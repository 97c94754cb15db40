/*
 * Error handler for the worker's requests. It drops every failure, so processNotifications is not
 * called and the worker's fields keep their previous values.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationIgnoreErrorListener implements Response.ErrorListener {
    final NotificationWorker worker;

    NotificationIgnoreErrorListener(NotificationWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored
    }
}
