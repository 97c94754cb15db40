/*
 * Handles the OK button of the change-email dialog. It reads the typed address and, when the user
 * id is known and ConfigActivity accepts the address, sends a PUT to the user's yukaners resource.
 * The two Verify listeners then finish the activity on success or show an error toast on failure.
 */
package com.velvonor.yukan;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeEmailOkListener implements DialogInterface.OnClickListener {
        final ChangeEmailClickListener dialogOwner;
        final EditText emailInput;

        ChangeEmailOkListener(ChangeEmailClickListener dialogOwner, EditText emailInput) {
            this.dialogOwner = dialogOwner;
            this.emailInput = emailInput;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String email = emailInput.getText().toString();
            // yukanerId is filled in by ConfigProfileListener, so OK does nothing before the
            // profile response arrives. An invalid address is also dropped without notice, and the
            // dialog closes in both cases.
            if (dialogOwner.activity.yukanerId!=null && dialogOwner.activity.isValidEmail(email)) {
                JSONObject infoJson = new JSONObject();
                try {
                    infoJson.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Send the new email to the server
                String url = dialogOwner.activity.getApplicationContext().getString(R.string.api_url) + "yukaners/" + dialogOwner.activity.yukanerId;
                ApiClient apiClient = ApiClient.getInstance(dialogOwner.activity.getApplicationContext());
                // update email info on user account
                apiClient.request(Request.Method.PUT, url, infoJson, new VerifyEmailSuccessListener(this), new VerifyEmailErrorListener(this));
            }
        }
    }
