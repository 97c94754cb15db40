/*
 * Handles the project title reply in DisconnectActivity: it stores the title, shows it and passes
 * it on to the completed and popup fragments.
 */
package com.velvonor.yukan;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TitleResponseListener implements Response.Listener<JSONObject> {
    final DisconnectActivity activity;

    final TextView titleView;

    TitleResponseListener(DisconnectActivity disconnectActivity, TextView textView) {
        activity = disconnectActivity;
        titleView = textView;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // If the reply has no "title", the exception is logged and none of the views or
            // fragments change, since this line throws first.
            activity.projectTitle = response.getString("title");
            titleView.setText(activity.projectTitle);
            activity.completedFragment.loadProject(activity.projectId, activity.projectTitle);
            activity.popupFragment.showMessage(activity.projectTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
