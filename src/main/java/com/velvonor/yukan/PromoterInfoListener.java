/*
 * Copies a promoter's language-specific text into the shared Workout: description through setDate
 * and name through setStatus, overwriting the name PromoterLoadListener stored earlier.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PromoterInfoListener implements Response.Listener<JSONObject> {
  
  final PromoterLoadListener loader;

  PromoterInfoListener(PromoterLoadListener listener) {
    this.loader = listener;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      loader.cause.setDate(response.getString("description"));
      loader.cause.setStatus(response.getString("name"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
