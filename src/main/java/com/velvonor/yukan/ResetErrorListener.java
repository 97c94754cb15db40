/*
 * Shows a short toast when a reset request fails. A 404 status shows the email-not-found message,
 * and any other status shows the connection error.
 */
package com.velvonor.yukan;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

class ResetErrorListener implements Response.ErrorListener {

    final ResetClickListener resetClick;

    ResetErrorListener(ResetClickListener resetClick) {
        this.resetClick = resetClick;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors without a network response, such as failures before any reply arrives, show no
        // toast.
        if (error.networkResponse != null) {
            Toast.makeText(
                    resetClick.activity,
                    error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND
                            ? R.string.error_email_not_found
                            : R.string.connection_error,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
