/*
 * Handles the user-profile response: starts the connection load with the returned id, shows the
 * username, and shows total time in whole hours.
 */
package com.velvonor.yukan;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadListener
        implements Response.Listener<JSONObject> {
    final ProfileActivity activity;
    final TextView titleView;
    final TextView timeView;

    ProfileLoadListener(ProfileActivity activity, TextView titleView, TextView timeView) {
        this.activity = activity;
        this.titleView = titleView;
        this.timeView = timeView;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String userId = response.getString("id");
            activity.loadConnections(userId);
            titleView.setText(response.getString("username"));

            int time = response.getInt("totaltime");
            // Integer division truncates, so a totaltime of 135 becomes "2h".
            String timeText = "" + time / 60 + "h";
            timeView.setText(timeText);

        } catch (JSONException e) {
            // Earlier steps have already run by this point. For example, a missing totaltime still
            // starts the connection load and sets the name before "0h" is shown.
            timeView.setText("0h");
            e.printStackTrace();
        }
    }
}
