/*
 * OK handler for the change-password dialog. It sends the typed password as the body {"password":
 * ...} in a PUT to the user's resource, then hands success to VerifyPasswordSuccessListener and
 * failure to ToastErrorListener2.
 */
package com.velvonor.yukan;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordOkListener implements DialogInterface.OnClickListener {
    final ChangePasswordClickListener owner;
    final EditText passwordInput;

    PasswordOkListener(ChangePasswordClickListener owner, EditText passwordInput) {
        this.owner = owner;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Nothing is sent while the user id is still null or the field is empty; the dialog simply
        // closes.
        if (owner.activity.yukanerId != null && passwordInput.getText().length() > 0) {
            JSONObject postPassword = new JSONObject();
            try {
                postPassword.put("password", passwordInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No separator is added, so api_url must end with a slash: a base ending in "/" and id
            // "42" give a URL ending in "/yukaners/42".
            String url = owner.activity.getApplicationContext().getString(R.string.api_url) + "yukaners/" + owner.activity.yukanerId;
            ApiClient.getInstance(owner.activity.getApplicationContext()).request(
                    Request.Method.PUT, url, postPassword, new VerifyPasswordSuccessListener(this), new ToastErrorListener2(this)
            );
        }
    }
}
