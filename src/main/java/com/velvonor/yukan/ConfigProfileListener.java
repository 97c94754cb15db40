/*
 * Fills ConfigActivity from the user profile response. It stores "id" as yukanerId, which
 * ChangeEmailOkListener needs before it sends anything, and shows the email, country and postal
 * code.
 */
package com.velvonor.yukan;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigProfileListener implements Response.Listener<JSONObject> {
        final ConfigActivity activity;
        final TextView emailView;

        ConfigProfileListener(ConfigActivity activity, TextView emailView) {
            this.activity = activity;
            this.emailView = emailView;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                activity.yukanerId = response.getString("id");
                // view email
                emailView.setText(response.getString("email"));
                // view country
                activity.countryField.setText(response.getString("country"));
                // view postal code
                activity.postalCodeField.setText(response.getString("postalcode"));

            } catch (JSONException e) {
                // Reads stop at the first missing key; for example, a profile without "country"
                // still sets the id and email but leaves country and postal code unchanged.
                e.printStackTrace();
            }
        }

    }
