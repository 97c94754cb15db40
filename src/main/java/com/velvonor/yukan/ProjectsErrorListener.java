/*
 * Receives Volley errors for the project lookups started by ProjectsResponseListener and does
 * nothing with them.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProjectsErrorListener implements Response.ErrorListener {

    final ProjectsResponseListener listener;

    ProjectsErrorListener(ProjectsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
