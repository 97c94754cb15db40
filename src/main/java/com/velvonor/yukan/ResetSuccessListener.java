/*
 * Calls the activity's onResetSuccess on any successful reply to the reset request; the reply body
 * is not read.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class ResetSuccessListener implements Response.Listener<JSONObject> {

    final ResetClickListener resetClick;

    ResetSuccessListener(ResetClickListener resetClick) {
        this.resetClick = resetClick;
    }

    @Override
    public void onResponse(JSONObject response) {
        resetClick.activity.onResetSuccess();
    }
}
