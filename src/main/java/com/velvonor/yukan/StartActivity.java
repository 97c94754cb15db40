package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.velvonor.yukan.a.UserApi;

/**
 * Start screen: turns the clock hands, then goes on to the main screen with a stored token, or
 * shows the log-in and sign-up form without one. Navigation waits for both the intro animation
 * (introDone) and the loading (loadingDone).
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Duration of the clock hands' intro animation in milliseconds.
     */
    private static final int INTRO_DURATION = 2000;

    /**
     * Request code of the sign-up screen, which answers result code 1 with the new credentials.
     */
    private static final int SIGN_UP_REQUEST = 1;

    boolean loadingDone;
    boolean introDone;
    View loginForm;
    Runnable retryRunnable = new StartMainNavigationTask(this);

    /**
     * Fades the form out (hide true) or in (hide false); StartFadeListener sets the final
     * visibility when the fade ends.
     */
    void animateLoginForm(boolean hide) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        loginForm.setVisibility(View.VISIBLE);
        loginForm.animate().setDuration(shortAnimTime).alpha(hide ? 0 : 1)
                .setListener(new StartFadeListener(this, hide));
    }

    void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    void openSignIn() {
        startActivityForResult(new Intent(this, SignInActivity.class), SIGN_UP_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        loginForm = findViewById(R.id.start_form);
        findViewById(R.id.start_log_in_button).setOnClickListener(new StartRetryClickListener(this));
        findViewById(R.id.start_sign_up_button).setOnClickListener(new StartSettingsClickListener(this));
        findViewById(R.id.start_retry_button).setOnClickListener(new StartLoginClickListener(this));

        // period and flexTime in hours: one check a day.
        NotificationWorker.schedule(24, 1, "yukan_notif");

        // The minute hand turns twelve times as fast as the hour hand.
        ValueAnimator handsAnimator = ValueAnimator.ofFloat(0f, 90f);
        handsAnimator.setDuration(INTRO_DURATION);
        handsAnimator.setInterpolator(new DecelerateInterpolator());
        handsAnimator.addUpdateListener(new StartRotationAnimatorListener(this,
                findViewById(R.id.start_hand_minute), findViewById(R.id.start_hand_hour)));
        handsAnimator.start();
        new Handler(Looper.getMainLooper()).postDelayed(new StartSplashReadyTask(this), INTRO_DURATION);

        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences(getString(R.string.app_preferences), MODE_PRIVATE);
        String token = preferences.getString(getString(R.string.token_pref), "");
        if (token.isEmpty()) {
            animateLoginForm(false);
        } else {
            UserApi.getInstance(this).fetchUser(new StartProfileSuccessListener(this),
                    new StartErrorListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new account logs in at once with the credentials the sign-up screen returned.
        if (requestCode == SIGN_UP_REQUEST && resultCode == 1 && data != null) {
            animateLoginForm(true);
            UserApi.login(getApplicationContext(), data.getStringExtra("username"),
                    data.getStringExtra("password"), retryRunnable,
                    new StartConnectionErrorListener(this));
        }
    }
}
