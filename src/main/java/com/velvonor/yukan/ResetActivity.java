package com.velvonor.yukan;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvonor.yukan.a.ApiClient;

/**
 * Asks the server to reset the password of the account with the given e-mail.
 */
public class ResetActivity extends AppCompatActivity {

    /**
     * Called by ResetSuccessListener once the server has accepted the e-mail.
     */
    void onResetSuccess() {
        Toast.makeText(this, R.string.reset_email_sent, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        EditText emailEditText = findViewById(R.id.reset_email);
        findViewById(R.id.reset_button).setOnClickListener(
                new ResetClickListener(this, emailEditText, ApiClient.getInstance(this)));
    }
}
