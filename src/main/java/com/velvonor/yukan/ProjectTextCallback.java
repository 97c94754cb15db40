/*
 * Handles one project's answer in the profile chain: it stores the goal and completed time on the
 * shared Workout entry, then requests the project's text in the app's language. This callback is
 * handed to TitleResponseListener2 and SilentErrorListener, so both can reach the same entry and
 * owner.
 */
package com.velvonor.yukan;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills one profile entry from its project (goal in hours, completed time in minutes), then asks
 * for the project's title in the app's language.
 */
class ProjectTextCallback implements Response.Listener<JSONObject> {
    final ProjectsResponseListener owner;
    final Workout stats;
    final String projectId;

    ProjectTextCallback(ProjectsResponseListener owner, Workout stats, String projectId) {
        this.owner = owner;
        this.stats = stats;
        this.projectId = projectId;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Both reads share one try, so a missing "goal" also leaves the duration unset, and
            // the title is requested anyway.
            stats.setGoal(response.getInt("goal"));
            stats.setDuration(response.getInt("completedtime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = owner.activity.getApplicationContext();
        // For projectId "42" this gives api_url + "projects/42/text?lang=" + lang_code.
        String url = context.getString(R.string.api_url) + "projects/" + projectId
                + "/text?lang=" + context.getString(R.string.lang_code);
        ApiClient.getInstance(context).request(Request.Method.GET, url, null,
                new TitleResponseListener2(this), new SilentErrorListener(this));
    }
}
