/*
 * Fills a Workout from a project's JSON and shows its title and short description on a
 * CauseCardFragment card.
 */
package com.velvonor.yukan;

import android.widget.TextView;

import com.android.volley.Response;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectInfoListener implements Response.Listener<JSONObject> {

  final TextView titleView, descView;
  final Workout cause;
  final CauseCardFragment fragment;

  ProjectInfoListener(CauseCardFragment fragment, Workout item, TextView titleView, TextView descView) {
    this.fragment = fragment;
    this.cause = item;
    this.titleView = titleView;
    this.descView = descView;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      // title goes into setDescription, description into setId and largedesc into setImageUrl. A
      // missing key leaves the earlier fields set and both text views unchanged.
      cause.setDescription(response.getString("title"));
      cause.setId(response.getString("description"));
      cause.setImageUrl(response.getString("largedesc"));
      titleView.setText(cause.getDescription());
      descView.setText(cause.getId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
