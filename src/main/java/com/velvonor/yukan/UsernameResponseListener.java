/*
 * Saves the "username" field of the user response on the CauseAdapter. If the field is missing,
 * the error is only logged and the name stays as it was. The adapter is not notified, so rows
 * change only when they are bound again.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UsernameResponseListener implements Response.Listener<JSONObject> {

    final ProfileFragment.CauseAdapter adapter;

    UsernameResponseListener(ProfileFragment.CauseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            adapter.username = response.getString("username");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
