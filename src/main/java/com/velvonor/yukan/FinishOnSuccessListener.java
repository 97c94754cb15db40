package com.velvonor.yukan;

import org.json.JSONObject;

/**
 * Any successful reply closes the activity; the response body is ignored.
 */
class FinishOnSuccessListener implements c.a.a.s.b_2<JSONObject> {
    final SaveLocationClickListener owner;

    FinishOnSuccessListener(SaveLocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONObject response) {
        owner.activity.finish();
    }
}
