/*
 * Handles a JSON response for a cause card; CauseCardFragment uses it for the sponsor request. It
 * loads the logo named by "logoimgId" from the image server's 200/ path into the given image view,
 * and stores the response's "name" as the Workout's notes.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

class PromoterLogoListener implements Response.Listener<JSONObject> {
    final CauseCardFragment fragment;
    final Context context;
    final ApiClient apiClient;
    final ImageView logoView;
    final Workout causeStats;

    PromoterLogoListener(CauseCardFragment fragment, Context context, ApiClient apiClient, ImageView logoimageView, Workout causeStats) {
        this.fragment = fragment;
        this.context = context;
        this.apiClient = apiClient;
        this.logoView = logoimageView;
        this.causeStats = causeStats;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String logoimageUrl = context.getString(R.string.image_server_url) + "200/" + response.getString("logoimgId") + ".png";
            // The transparent default and error images leave the view blank while the logo loads
            // or if it fails.
            apiClient.getImageLoader().get(logoimageUrl, ImageLoader.getImageListener(logoView, android.R.color.transparent, android.R.color.transparent));
            // This runs after the image request has been queued, so a missing "name" still lets
            // the logo load, whereas a missing "logoimgId" skips both steps.
            causeStats.setNotes(response.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
