/*
 * Handles a promoter's JSON for a cause card in three steps: it queues a request for the
 * promoter's text in the app's language, loads the promoter's logo into logoView, and stores the
 * promoter's name on the Workout. PromoterInfoListener and PromoterErrorIgnorer receive the text
 * request's result and reach the Workout through this object's cause field.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

class PromoterLoadListener implements Response.Listener<JSONObject> {
  
  final Context context;
  final Workout cause;
  final ApiClient requestManager;
  final ImageView logoView;
  final CauseCardFragment fragment;

  PromoterLoadListener(CauseCardFragment fragment,
      Context context, Workout item, ApiClient requestManager, ImageView logoView) {
    this.fragment = fragment;
    this.context = context;
    this.cause = item;
    this.requestManager = requestManager;
    this.logoView = logoView;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      // A shortname of x gives api_url + promoters/x/text?lang= + lang_code.
      String url = context.getString(R.string.api_url) + "promoters/"
          + response.getString("shortname") + "/text?lang="
          + context.getString(R.string.lang_code);
      JsonObjectRequest promoterInfoRequest = new JsonObjectRequest(Request.Method.GET, url, null,
          new PromoterInfoListener(this), new PromoterErrorIgnorer(this));
      requestManager.getRequestQueue().add(promoterInfoRequest);
      String imageFile = context.getString(R.string.image_server_url) + "200/"
          + response.getString("logoimgId") + ".png";
      ImageLoader imageLoader = requestManager.getImageLoader();
      // Transparent is used as both the placeholder and the error image, so a failed logo leaves
      // an empty space.
      imageLoader.get(imageFile, ImageLoader.getImageListener(logoView,
          android.R.color.transparent, android.R.color.transparent));
      // This runs after both requests are queued, so a missing logoimgId or name leaves the text
      // request running while the name stays unset.
      cause.setStatus(response.getString("name"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
