/*
 * Success handler for the email PUT: it finishes the ConfigActivity that opened the dialog,
 * reached through the dialog owner, and does not read the response body.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class VerifyEmailSuccessListener implements Response.Listener<JSONObject> {
        final ChangeEmailOkListener dialog;

        VerifyEmailSuccessListener(ChangeEmailOkListener dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(JSONObject response) {
            // close the activity once the email is updated
            dialog.dialogOwner.activity.finish();
        }
    }
