package com.velvonor.yukan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.velvonor.yukan.a.UserApi;

public class LoginActivity extends AppCompatActivity {
    private static final String[] demoCredentials = {
            "<demo_user>:<demo_password>",
            "<test_user>:<test_password>"
    };
    private AutoCompleteTextView usernameField;
    EditText passwordField;
    View loginForm;
    View loginProgress;
    /**
     * The same instance is passed to UserApi.login on every attempt and keeps a reference to this
     * activity.
     */
    Runnable loginCallback = new LoginNavigationTask(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility flips immediately. The alpha fades then run over config_shortAnimTime
            // milliseconds on top of it.
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new LoginHideAnimationListener(this, show));

            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new LoginShowAnimationListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Checks both fields before any login. The username is checked last, so when both are empty
     * its error gets the focus.
     */
    final void attemptLogin() {
        usernameField.setError(null);
        passwordField.setError(null);
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }
        if (TextUtils.isEmpty(username)) {
            usernameField.setError(getString(R.string.error_field_required));
            focusView = usernameField;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, because both are set together.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // Consent is saved as accepted before the login result is
            // known, so it stays set even if this login fails.
            SharedPreferences.Editor preferences =
                    getApplicationContext().getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE)
                            .edit();
            preferences.putBoolean(getString(R.string.gdpr_compliance_accepted_pref), true);
            preferences.apply();
            // Username and password are sent exactly as typed, without trimming. Only emptiness
            // was checked.
            UserApi.login(getApplicationContext(), username, password,
                    loginCallback,
                    new LoginErrorListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // getSupportActionBar() may return null, so the up arrow is enabled only when it does not.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Every lookup assumes activity_login contains these ids. A missing id fails at its first
        // use below.
        usernameField = findViewById(R.id.user);
        passwordField = findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new LoginEditorListener(this));

        ImageButton mSignInButton = findViewById(R.id.log_in_button);
        mSignInButton.setOnClickListener(new LoginClickListener(this));
        this.loginForm = findViewById(R.id.login_form);
        this.loginProgress = findViewById(R.id.login_progress);

        View demoButton = findViewById(R.id.button_demo);
        demoButton.setOnClickListener(new LoginButtonClickListener(this));

        View forgotPassButton = findViewById(R.id.forgot_pass_button);

        forgotPassButton.setOnClickListener(new LoginResetClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home/up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
