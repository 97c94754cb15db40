package com.velvonor.yukan;

/**
 * Errors are dropped, so the worker's state is left as it was and nothing is processed.
 */
class NotificationIgnoreErrorListener implements c.a.a.s.a_2 {
    final NotificationWorker worker;

    NotificationIgnoreErrorListener(NotificationWorker worker) {
        this.worker = worker;
    }

    @Override
    public void a(c.a.a.x error) {
        // Errors are ignored
    }
}
