/*
 * Asks the API to reset the password for the typed email address. On click it POSTs a body with an
 * "email" field to the yukaners/reset endpoint through the ApiClient. ResetSuccessListener and
 * ResetErrorListener receive the outcome and reach the activity through this listener.
 */
package com.velvonor.yukan;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ResetClickListener implements View.OnClickListener {

    final ResetActivity activity;
    final EditText emailField;
    final ApiClient requester;

    ResetClickListener(ResetActivity activity, EditText emailField, ApiClient requester) {
        this.activity = activity;
        this.emailField = emailField;
        this.requester = requester;
    }

    @Override
    public void onClick(View view) {
        // Send a request to the api in order to reset password or if account does not exist, show
        // an error message
        String url = activity.getApplicationContext().getString(R.string.api_url) + "yukaners/reset";
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("email", emailField.getText());
        } catch (JSONException exception) {
            // A failure while building the body is only logged; the request below is sent either
            // way.
            exception.printStackTrace();
        }

        requester.request(Request.Method.POST, url, requestBody,
                new ResetSuccessListener(this),
                new ResetErrorListener(this));
    }
}
