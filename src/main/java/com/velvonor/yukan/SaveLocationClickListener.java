/*
 * Saves the user's country and postal code with a PUT to their user record. Failures show a toast
 * through ToastErrorListener.
 */
package com.velvonor.yukan;

import android.view.View;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class SaveLocationClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    SaveLocationClickListener(ConfigActivity configActivity) {
        activity = configActivity;
    }

    @Override
    public void onClick(View view) {
        // The request is sent only when the user id is known, the postal code is valid and a
        // country is entered; otherwise the click does nothing.
        if (activity.yukanerId != null && activity.isPostalCodeValid() && activity.isCountryFilled()) {
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("country", activity.countryField.getText());
                requestBody.put("postalcode", activity.postalCodeField.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The user's URL is the API base plus "yukaners/" and the id.
            String userUrl = activity.getApplicationContext().getString(R.string.api_url) + "yukaners/" + activity.yukanerId;
            ApiClient.getInstance(activity.getApplicationContext()).request(Request.Method.PUT, userUrl, requestBody, new FinishOnSuccessListener(this), new ToastErrorListener(this));
        }
    }
}
