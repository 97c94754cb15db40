/*
 * Success handler that takes the "notifications" array from the response object, stores it on the
 * worker and runs the worker's processing.
 */
package com.velvonor.yukan;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationsResponseListener implements Response.Listener<JSONObject> {
    final NotificationWorker worker;

    NotificationsResponseListener(NotificationWorker worker) {this.worker = worker;}

    @Override
    public void onResponse(JSONObject response) {
        Log.d("NotificationWorker", response.toString());
        try {
            Log.d("notifis1", response.toString());
            // If the key is missing or not an array, this throws before the assignment, so the
            // worker keeps its old array and processing is skipped.
            worker.notifications = response.getJSONArray("notifications");
            worker.processNotifications();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
