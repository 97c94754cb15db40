/*
 * Handles the projects response for CausesFragment. It reads the "projects" array, gives it to the
 * carousel and binds the carousel's current page. It then replaces any earlier page listener with
 * one that holds this array, so later page selections are bound from the same data.
 */
package com.velvonor.yukan;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProjectsLoadListener implements Response.Listener<JSONObject> {

    final CausesFragment fragment;

    ProjectsLoadListener(CausesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("CarouselFragment", response.toString());
        try {
            final JSONArray projects = response.getJSONArray("projects");
            fragment.carousel.setup(fragment.getFragmentManager(), projects, fragment);
            fragment.bindCauseItem(projects, fragment.carousel.getCurrentItem());
            // Clearing first stops listeners from earlier loads from binding their older arrays
            // when the page changes.
            fragment.carousel.clearOnPageChangeListeners();
            fragment.carousel.addOnPageChangeListener(new CarouselPageChangeListener(this, projects));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
