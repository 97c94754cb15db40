package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationIdListener implements Response.Listener<JSONObject> {
    NotificationIdListener(NotificationWorker notificationWorker, JSONObject jSONObject) {
        worker = notificationWorker;
        payload = jSONObject;
    }

    final NotificationWorker worker;

    final JSONObject payload;

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            // The id is stored before the payload is read. A missing title or description leaves
            // the id set but shows no notification.
            worker.notificationDeliveryId = jSONObject.getString("id");
            String string = payload.getString("title");
            String string2 = payload.getString("description");
            worker.showNotification(string, string2, 201);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
