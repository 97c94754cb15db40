package com.velvonor.yukan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: shows the logo for a moment, then hands over to StartActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = new Intent(this, StartActivity.class);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigationTask(this, intent), 1500);
    }
}
