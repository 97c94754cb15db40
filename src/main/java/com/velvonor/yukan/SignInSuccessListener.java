/*
 * On a successful sign-up, returns the submitted username and password to the calling activity and
 * closes SignInActivity.
 */
package com.velvonor.yukan;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SignInSuccessListener implements Response.Listener<JSONObject> {

  final SignInActivity activity;
  final JSONObject credentials;

  SignInSuccessListener(SignInActivity activity, JSONObject credentials) {
    this.activity = activity;
    this.credentials = credentials;
  }

  @Override
  public void onResponse(JSONObject response) {
    // The data used to create the new account is returned to the calling activity
    Intent reply = new Intent();
    try {
      reply.putExtra("username", credentials.getString("username"));
      reply.putExtra("password", credentials.getString("password"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    activity.setResult(1, reply);
    activity.finish();
  }
}
