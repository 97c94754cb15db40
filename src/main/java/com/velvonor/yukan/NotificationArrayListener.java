/*
 * Success handler that stores the returned array on the worker as deliveredNotifications, then
 * asks the worker to process its notifications. The field is assigned before the call so the
 * processing step sees the new array.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONArray;

class NotificationArrayListener implements Response.Listener<JSONArray> {
    final NotificationWorker worker;

    NotificationArrayListener(NotificationWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResponse(JSONArray response) {
        worker.deliveredNotifications = response;
        worker.processNotifications();
    }
}
