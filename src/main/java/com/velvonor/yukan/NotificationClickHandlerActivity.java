/*
 * Invisible activity started from a notification tap. It reads the delivery id from the
 * NOTIFICATION_DELIVERY_ID extra and sends a PUT that marks that delivery as opened for the stored
 * user id. It then starts MainActivity and finishes itself without waiting for the response;
 * NotificationLogListener and NotificationErrorListener receive the outcome.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No se ve ni se renderiza!
 * Es una distracción, pero se necesita para saber qué notificación es la que se abrió.
 */
public class NotificationClickHandlerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String deliveryId = intent.getStringExtra("NOTIFICATION_DELIVERY_ID");
        Log.d("notifis id", deliveryId);
        /* La notificación se abrió, marcarla */
        JSONObject body = new JSONObject();
        // If building the body fails, the stack trace is printed and the request is still sent
        // with whatever the body holds.
        try {
            body.put("opened", true);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        SharedPreferences preferences = getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
        // Defaults to an empty string, which yields a path of the form
        // yukaners//notificationDelivery/<id>.
        String userId = preferences.getString(getString(R.string.user_id_pref), "");
        String url = getString(R.string.api_url) + "yukaners/" + userId + "/notificationDelivery/" + deliveryId;
        Log.d("notifis url", url);
        ApiClient.getInstance(getApplicationContext()).request(
                Request.Method.PUT, url, body,
                new NotificationLogListener(this), new NotificationErrorListener(this));
        // MainActivity starts right after the request is queued. finish() then removes this
        // activity from the back stack.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
