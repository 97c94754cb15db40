package com.velvonor.yukan;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationIdListener implements c.a.a.s.b_2<JSONObject> {
    NotificationIdListener(NotificationWorker notificationWorker, JSONObject jSONObject) {
        worker = notificationWorker;
        payload = jSONObject;
    }

    final NotificationWorker worker;

    final JSONObject payload;

    @Override
    public void a(JSONObject jSONObject) {
        try {
            // The id is stored before the payload is read. A missing title or description leaves
            // the id set but shows no notification.
            worker.notificationId = jSONObject.getString("id");
            String string = payload.getString("title");
            String string2 = payload.getString("description");
            NotificationWorker.access$300(worker, string, string2, 201);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
