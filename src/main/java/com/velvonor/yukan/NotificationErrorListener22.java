package com.velvonor.yukan;

class NotificationErrorListener22 implements c.a.a.s.a_2 {
    /**
     * Request errors are ignored here; nothing is shown and nothing is retried.
     */
    NotificationErrorListener22(NotificationWorker notificationWorker) {
        worker = notificationWorker;
    }

    final NotificationWorker worker;

    @Override
    public void a(c.a.a.x error) {
    }
}
