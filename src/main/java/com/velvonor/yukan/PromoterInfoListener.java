package com.velvonor.yukan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates only the Workout, not any view; showCause reads these fields later.
 */
class PromoterInfoListener implements c.a.a.s.b_2<JSONObject> {
  
  final PromoterLoadListener loader;

  PromoterInfoListener(PromoterLoadListener listener) {
    this.loader = listener;
  }

  @Override
  public void a(JSONObject response) {
    try {
      loader.cause.setDate(response.getString("description"));
      // Replaces the name that PromoterLoadListener already stored.
      loader.cause.setStatus(response.getString("name"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
