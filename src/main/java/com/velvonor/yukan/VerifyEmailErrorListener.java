/*
 * Shows a long generic error toast when the email PUT from ChangeEmailOkListener fails, reaching
 * ConfigActivity through the dialog owner; the activity stays open, so the user can try again.
 */
package com.velvonor.yukan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VerifyEmailErrorListener implements Response.ErrorListener {
        final ChangeEmailOkListener dialog;

        VerifyEmailErrorListener(ChangeEmailOkListener dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // notify the user that the email update failed
            Toast.makeText(dialog.dialogOwner.activity, R.string.error, Toast.LENGTH_LONG).show();
        }
    }
