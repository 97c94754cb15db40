/*
 * Volley JSON response listener bound to a DisconnectActivity. Its callback body is empty, so any
 * response it receives is dropped.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class DisconnectResponseListener implements Response.Listener<JSONObject> {
    final DisconnectActivity activity;

    DisconnectResponseListener(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(JSONObject response) {

    }
}
