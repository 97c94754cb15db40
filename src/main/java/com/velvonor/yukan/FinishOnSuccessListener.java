/*
 * On a successful response to the save-location request, closes the settings screen through the
 * activity held by the SaveLocationClickListener; the response body is not read.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class FinishOnSuccessListener implements Response.Listener<JSONObject> {
    final SaveLocationClickListener owner;

    FinishOnSuccessListener(SaveLocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.activity.finish();
    }
}
