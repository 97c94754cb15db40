/*
 * Shows a long toast with the generic error string when saving the location fails. The click
 * listener's activity serves as the context.
 */
package com.velvonor.yukan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ToastErrorListener implements Response.ErrorListener {
    final SaveLocationClickListener clickListener;

    ToastErrorListener(SaveLocationClickListener saveLocationClickListener) {
        clickListener = saveLocationClickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(clickListener.activity, R.string.error, Toast.LENGTH_LONG).show();
    }
}
