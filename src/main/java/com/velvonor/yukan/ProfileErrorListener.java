/*
 * Receives Volley errors for a ProfileActivity request and does nothing with them, so the profile
 * screen stays unchanged.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileErrorListener implements Response.ErrorListener {

    final ProfileActivity activity;

    ProfileErrorListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
