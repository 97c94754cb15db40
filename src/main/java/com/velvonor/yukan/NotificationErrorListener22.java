/*
 * Another NotificationWorker error handler that drops failures silently; nothing is logged or
 * retried.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationErrorListener22 implements Response.ErrorListener {
    NotificationErrorListener22(NotificationWorker notificationWorker) {
        worker = notificationWorker;
    }

    final NotificationWorker worker;

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
