package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReconnectErrorListener implements Response.ErrorListener {
    final DisconnectActivity activity;

    ReconnectErrorListener(DisconnectActivity activity) { this.activity = activity; }

    /**
     * Empty body: any VolleyError passed here is ignored and has no effect.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
