/*
 * Takes a project response, copies its title onto the owner's stats entry, then regroups the
 * profile's connections so merging by title sees the new title.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TitleResponseListener2 implements Response.Listener<JSONObject> {
    final ProjectTextCallback owner;

    TitleResponseListener2(ProjectTextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing title key skips the regroup as well.
            owner.stats.setTitle(response.getString("title"));
            owner.owner.activity.splitConnections();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
