package com.velvonor.yukan;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Only logs the answer to the "opened" update under "notifis response"; nothing in the activity
 * changes.
 */
class NotificationLogListener implements Response.Listener<JSONObject> {
    final NotificationClickHandlerActivity activity;

    NotificationLogListener(NotificationClickHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("notifis response", response.toString());
    }
}
