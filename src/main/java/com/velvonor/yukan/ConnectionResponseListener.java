package com.velvonor.yukan;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectionResponseListener implements c.a.a.s.b_2<JSONObject> {
    final DisconnectActivity activity;

    ConnectionResponseListener(DisconnectActivity disconnectActivity) {
        activity = disconnectActivity;
    }

    @Override
    public void a(JSONObject jSONObject) {
        try {
            // sendStatus needs this id. Until the response arrives, or if it has no "id",
            // connectionId keeps its previous value.
            activity.connectionId = jSONObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
