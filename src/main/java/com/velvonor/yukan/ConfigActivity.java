/*
 * Settings screen showing the user's email and letting them change the email, the password and the
 * country and postal code. onCreate wires the fields and buttons, then asks UserApi for the user
 * and lets ConfigProfileListener fill in the email. yukanerId starts as null; PasswordOkListener
 * sends nothing while it is still null. The validation helpers below are exposed to the click
 * listeners, which read the fields through this activity.
 */
package com.velvonor.yukan;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvonor.yukan.a.TimeFormatter;
import com.velvonor.yukan.a.UserApi;

public class ConfigActivity extends AppCompatActivity {
    EditText postalCodeField;
    EditText countryField;

    String yukanerId;

    /**
     * Shows its own toast on a bad address, so a caller only needs to check the result and stop on
     * false.
     */
    boolean isValidEmail(String email) {
        if (!TimeFormatter.isValidEmail(email)) {
            Toast.makeText(this, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final boolean isCountryFilled() {
        return !TimeFormatter.isFieldEmpty(this, countryField);
    }

    final boolean isPostalCodeValid() {
        // The && short-circuits, so the postal format is checked only once the field is known not
        // to be empty.
        return !TimeFormatter.isFieldEmpty(this, postalCodeField) && TimeFormatter.isValidPostalCode(this, postalCodeField);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        // Add back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView emailField = findViewById(R.id.emailText);
        countryField = findViewById(R.id.countryText);
        postalCodeField = findViewById(R.id.postalCodeText);
        // setFilters replaces the whole filter list: letters are turned to capitals as they are
        // typed and input stops at 16 characters.
        postalCodeField.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(16)
        });
        postalCodeField.addTextChangedListener(new PostalCodeWatcher(this));

        UserApi.getInstance(getApplicationContext()).fetchUser(new ConfigProfileListener(this, emailField));

        findViewById(R.id.changeEmail).setOnClickListener(new ChangeEmailClickListener(this));
        findViewById(R.id.changePassword).setOnClickListener(new ChangePasswordClickListener(this));
        findViewById(R.id.ok_button).setOnClickListener(new SaveLocationClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
