/*
 * Handles a server reply for NotificationWorker. It stores the returned id on the worker, then
 * shows a notification with id 201 built from the title and description in the payload.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationIdListener implements Response.Listener<JSONObject> {
    NotificationIdListener(NotificationWorker notificationWorker, JSONObject text) {
        worker = notificationWorker;
        payload = text;
    }

    final NotificationWorker worker;

    final JSONObject payload;

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The delivery id is stored before the payload is read. A payload missing "title" or
            // "description" still leaves the id set, while the exception is logged and no
            // notification appears.
            worker.notificationDeliveryId = response.getString("id");
            String title = payload.getString("title");
            String description = payload.getString("description");
            worker.showNotification(title, description, 201);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
