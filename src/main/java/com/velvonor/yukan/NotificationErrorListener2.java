package com.velvonor.yukan;

class NotificationErrorListener2 implements c.a.a.s.a_2 {
    /**
     * Request errors are ignored here; nothing is shown and nothing is retried.
     */
    NotificationErrorListener2(NotificationWorker notificationWorker) {
        worker = notificationWorker;
    }

    final NotificationWorker worker;

    @Override
    public void a(c.a.a.x error) {
    }
}
