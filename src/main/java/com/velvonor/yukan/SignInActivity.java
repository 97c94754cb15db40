/*
 * Collects username, e-mail and password, then posts them to the server. The same credentials
 * object goes both into the request body and to SignInSuccessListener, so the values sent are the
 * ones handed back to the caller.
 */
package com.velvonor.yukan;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form. A created account returns its username and password to the caller with result
 * code 1 (SignInSuccessListener).
 */
public class SignInActivity extends AppCompatActivity {
    /**
     * These are set in onCreate, and submit reads them, so submit works only after onCreate has
     * run.
     */
    private EditText usernameField;
    private EditText emailField;
    private EditText passwordField;

    /**
     * Posts the new account; SignInErrorListener reports the server's refusal.
     */
    void submit() {
        // Nothing is checked here: empty fields are posted as empty strings and the server
        // decides.
        JSONObject credentials = new JSONObject();
        try {
            credentials.put("username", usernameField.getText().toString());
            credentials.put("email", emailField.getText().toString());
            credentials.put("password", passwordField.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The account is created with a POST to api_url + "yukaners".
        String url = getString(R.string.api_url) + "yukaners";
        // The request carries the stored token when one exists, through ApiClient.
        ApiClient.getInstance(this).request(Request.Method.POST, url, credentials,
                new SignInSuccessListener(this, credentials), new SignInErrorListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        usernameField = findViewById(R.id.sign_in_username);
        emailField = findViewById(R.id.sign_in_email);
        passwordField = findViewById(R.id.sign_in_password);
        // All three fields are bound above, before the button gets its listener.
        findViewById(R.id.sign_in_button).setOnClickListener(new SignInClickListener(this));
        findViewById(R.id.sign_in_gdpr_link).setOnClickListener(new GdprClickListener(this));
    }
}
