package com.velvonor.yukan;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply without a "notifications" array throws, gets printed, and skips processNotifications.
 */
class NotificationsResponseListener implements c.a.a.s.b_2<JSONObject> {
    final NotificationWorker worker;

    NotificationsResponseListener(NotificationWorker worker) {this.worker = worker;}

    @Override
    public void a(JSONObject response) {
        Log.d("NotificationWorker", response.toString());
        try {
            Log.d("notifis1", response.toString());
            // Assigned before processNotifications so that the call sees the new list.
            worker.notifications = response.getJSONArray("notifications");
            worker.processNotifications();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
