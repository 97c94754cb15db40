/*
 * Ignores failures of the project title request, so the title view keeps whatever text it already
 * had.
 */
package com.velvonor.yukan;

class DisconnectErrorListener implements com.android.volley.Response.ErrorListener {
    final DisconnectActivity activity;

    DisconnectErrorListener(DisconnectActivity disconnectActivity) {
        activity = disconnectActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
