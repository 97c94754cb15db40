/*
 * Builds ProfileActivity's list of Workouts from a JSON array of sessions. Only entries whose
 * status is "completed" count, and their goal values are added up per projectId. The first time a
 * project id appears, a Workout is added to activity.connections and a GET for that project is
 * sent through the ApiClient. ProjectTextCallback and ProjectsErrorListener handle that reply.
 */
package com.velvonor.yukan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProjectsResponseListener implements Response.Listener<JSONArray> {

    final ProfileActivity activity;
    final ApiClient requester;

    ProjectsResponseListener(ProfileActivity activity, ApiClient requester) {
        this.activity = activity;
        this.requester = requester;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for (int x = 0; x < response.length(); x += 1) {
                JSONObject projectJson = response.getJSONObject(x);

                // Other statuses are skipped. A missing status or projectId throws, which ends the
                // whole loop but keeps the totals added so far.
                if (projectJson.getString("status").equals("completed")) {
                    String id = projectJson.getString("projectId");
                    Workout session = ProfileActivity.findProject(activity.connections, id);
                    // The search covers the list that this loop also adds to, so later entries for
                    // the same project reuse that Workout and send no second request.
                    if (session == null) {
                        session = new Workout();
                        session.setProjectId(id);
                        activity.connections.add(session);

                        String url = activity.getApplicationContext().getString(R.string.api_url)
                                + "projects/" + id;
                        requester.request(Request.Method.GET, url, null,
                                new ProjectTextCallback(this, session, id),
                                new ProjectsErrorListener(this));
                    }
                    try {
                        // Goals add up: two completed entries with goals 25 and 30 add 55 to that
                        // project's minutes. A missing goal skips only this entry's minutes.
                        session.setMyMinutes(projectJson.getInt("goal") + session.getMyMinutes());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
