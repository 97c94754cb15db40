/*
 * Follows the launch path under Robolectric. SplashActivity is built and the main looper's clock
 * moved forward 1.5 s so its delayed hand-off fires. The test then checks that it started
 * StartActivity and is finishing. StartActivity is built from that same intent, the clock moves 3
 * s, and the test checks that the start form is visible and prints the button labels.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher would and prints the screens it goes through.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensTheStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        // The splash's delay has to fit inside this 1500 ms advance, or getNextStartedActivity
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Passing the captured intent starts StartActivity exactly as the splash asked.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View form = start.findViewById(R.id.start_form);
        assertEquals(View.VISIBLE, form.getVisibility());
        System.out.println("Screen: " + start.getClass().getSimpleName() + " with buttons: "
                + ((TextView) start.findViewById(R.id.start_log_in_button)).getText() + ", "
                + ((TextView) start.findViewById(R.id.start_sign_up_button)).getText() + ", "
                + ((TextView) start.findViewById(R.id.start_retry_button)).getText());
    }
}
