package com.velvonor.yukan;

import android.util.Log;

/**
 * Only logs the error under "notifis error"; nothing in the activity changes.
 */
class NotificationErrorListener implements c.a.a.s.a_2 {
    final NotificationClickHandlerActivity activity;

    NotificationErrorListener(NotificationClickHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x error) {
        Log.d("notifis error", error.toString());
    }
}
