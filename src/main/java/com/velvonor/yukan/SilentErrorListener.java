/*
 * Error callback for requests made on behalf of a ProjectTextCallback. It drops every failure,
 * leaving the owner's data as it was.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {
    final ProjectTextCallback owner;

    SilentErrorListener(ProjectTextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored
    }
}
