package com.velvonor.yukan;

import org.json.JSONObject;

class DisconnectResponseListener implements c.a.a.s.b_2<JSONObject> {
    final DisconnectActivity activity;

    DisconnectResponseListener(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void a(JSONObject response) {

    }
}
