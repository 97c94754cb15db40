package com.velvonor.yukan;

import org.json.JSONException;
import org.json.JSONObject;

class TitleResponseListener2 implements c.a.a.s.b_2<JSONObject> {
    final ProjectTextCallback owner;

    TitleResponseListener2(ProjectTextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONObject response) {
        try {
            // Each title response re-runs splitConnections, so the tabs are rebuilt as titles
            // arrive. Entries still untitled are left out.
            owner.stats.setTitle(response.getString("title"));
            owner.owner.activity.splitConnections();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
