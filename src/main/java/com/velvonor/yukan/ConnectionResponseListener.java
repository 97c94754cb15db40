/*
 * Handles the reply to the connection POST made in DisconnectActivity.startConnection by storing
 * the server-assigned "id" on the activity.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectionResponseListener implements Response.Listener<JSONObject> {
    final DisconnectActivity activity;

    ConnectionResponseListener(DisconnectActivity disconnectActivity) {
        activity = disconnectActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // sendStatus later builds its PUT URL from this id. If the reply has no "id", the
            // exception is only logged and connectionId keeps its old value.
            activity.connectionId = response.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
