/*
 * Fills CompletedFragment's progress circle, percentage text and image from a project's JSON.
 */
package com.velvonor.yukan;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectLoadListener implements Response.Listener<JSONObject> {

  final Context context;
  final CompletedFragment fragment;

  ProjectLoadListener(CompletedFragment completedFragment, Context context) {
    this.fragment = completedFragment;
    this.context = context;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      // The Workout is built only to compute progress from completedtime and goal, so its other
      // fields are null or 0.
      Workout cause = new Workout(null, 0, response.getInt("completedtime"),
          response.getInt("goal"), null, null);
      // Animated over 1000 ms, starting from the 0 progress set when the views were created.
      fragment.progressCircle.setProgressWithAnimation(cause.getProgress(), 1000);
      fragment.percentageText.setText(cause.getProgressText());
      // The image URL is image_server_url + 600/ + imageId + .jpg. A missing imageId stops here,
      // after the progress is already shown.
      String imageFile = context.getString(R.string.image_server_url) + "600/"
          + response.getString("imageId") + ".jpg";
      ApiClient requestManager = ApiClient.getInstance(context);
      ImageLoader imageLoader = requestManager.getImageLoader();
      imageLoader.get(imageFile,
          ImageLoader.getImageListener(fragment.image, R.mipmap.blank_img, R.mipmap.blank_img));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
