/*
 * Receives Volley errors for a CausesFragment request and does nothing with them, so the screen
 * stays as it was.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CarouselErrorListener implements Response.ErrorListener {

    final CausesFragment fragment;

    CarouselErrorListener(CausesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
