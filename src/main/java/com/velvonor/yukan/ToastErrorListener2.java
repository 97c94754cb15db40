package com.velvonor.yukan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows a long generic error toast when changing the password fails.
 */
class ToastErrorListener2 implements Response.ErrorListener {
    final PasswordOkListener okListener;

    ToastErrorListener2(PasswordOkListener passwordOkListener) {
        okListener = passwordOkListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(okListener.owner.activity, R.string.error, Toast.LENGTH_LONG).show();
    }
}
