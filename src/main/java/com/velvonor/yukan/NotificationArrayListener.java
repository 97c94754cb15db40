package com.velvonor.yukan;

import org.json.JSONArray;

/**
 * Stores the delivered list before processing so processNotifications sees it.
 */
class NotificationArrayListener implements c.a.a.s.b_2<JSONArray> {
    final NotificationWorker worker;

    NotificationArrayListener(NotificationWorker worker) {
        this.worker = worker;
    }

    @Override
    public void a(JSONArray response) {
        worker.deliveredNotifications = response;
        worker.processNotifications();
    }
}
