/*
 * Volley error listener bound to a DisconnectActivity. Its callback body is empty, so errors that
 * reach it cause no action.
 */
package com.velvonor.yukan;

class DisconnectErrorListener2 implements com.android.volley.Response.ErrorListener {
    final DisconnectActivity activity;

    DisconnectErrorListener2(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
