/*
 * Finishes the activity behind the password dialog once the password request succeeds, reaching it
 * through PasswordOkListener's owner; the response is not read.
 */
package com.velvonor.yukan;

import com.android.volley.Response;

import org.json.JSONObject;

class VerifyPasswordSuccessListener implements Response.Listener<JSONObject> {
        final PasswordOkListener dialog;

        VerifyPasswordSuccessListener(PasswordOkListener dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(JSONObject response) {
            // when request successful, finish activity
            dialog.owner.activity.finish();
        }
    }
