/*
 * Drives the start screen under Robolectric from three preference states: no token, a token the
 * server accepts, and a token it refuses, plus the log-out path from the main screen back to it.
 * Each test builds the activity, lets the work it posts run on the paused main looper, then reads
 * which activity it started. Start requests are removed from the shadow's queue as they are read,
 * so each read sees only what was started since the last one.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen: on with a stored token, the form without one, and log-out back to it.
 */
public class LaunchTest extends AppTest {

    /**
     * Runs the activity through create, start, resume and visible, so its views are laid out and
     * anything it posts at start is queued on the main looper.
     */
    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Moves the paused main looper three seconds ahead so runnables posted with a delay run before
     * the form is checked.
     */
    private void idleIntro() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Pops the next start request from the activity's shadow and returns its target class name, or
     * null when the queue is empty.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutTokenTheFormOpensLogInAndSignUp() {
        StartActivity start = start();
        idleIntro();
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_form).getVisibility());
        // Read after the intro has run, so it checks the state the intro leaves behind.
        assertEquals(90f, start.findViewById(R.id.start_hand_hour).getRotation(), 0.1f);
        assertNull(next(start));

        start.findViewById(R.id.start_log_in_button).performClick();
        assertEquals(LoginActivity.class.getName(), next(start));
        start.findViewById(R.id.start_sign_up_button).performClick();
        // Sign-up is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult signUp = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signUp.intent.getComponent().getClassName());
        assertFalse(start.isFinishing());
    }

    @Test
    public void withTokenGoesToConsentThenToMain() {
        logIn();
        // Stored as false so that the token path must stop at the consent screen.
        prefs().edit().putBoolean(app().getString(R.string.gdpr_compliance_accepted_pref), false).apply();
        StartActivity start = start();
        // Routing waits on the server's answer, so the test polls until the activity finishes
        // rather than idling a fixed time.
        waitUntil(() -> start.isFinishing());
        assertEquals(GDPRConstraintsActivity.class.getName(), next(start));
        assertEquals(View.GONE, start.findViewById(R.id.start_form).getVisibility());

        // With consent now stored, a second start screen skips consent and goes to main.
        prefs().edit().putBoolean(app().getString(R.string.gdpr_compliance_accepted_pref), true).apply();
        StartActivity again = start();
        idleIntro();
        waitUntil(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void refusedTokenShowsTheFormAndRetryGoesOn() {
        // A token the test server does not know, paired with user id 1, makes the token check
        // fail.
        prefs().edit().putString(app().getString(R.string.token_pref), "stale")
                .putString(app().getString(R.string.user_id_pref), "1").apply();
        StartActivity start = start();
        // The refusal arrives asynchronously, so the test polls for the toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.error), ShadowToast.getTextOfLatestToast());
        idleIntro();
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_form).getVisibility());
        assertNull(next(start));

        // Retry continues the flow; the test expects the consent screen next.
        start.findViewById(R.id.start_retry_button).performClick();
        assertEquals(GDPRConstraintsActivity.class.getName(), next(start));
    }

    @Test
    public void logOutReturnsToTheForm() {
        logIn();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Main is taken through pause, stop and destroy before the preferences are read.
        controller.pause().stop().destroy();
        // The default of null lets this pass only when an empty token is actually stored, not when
        // the key is removed.
        assertEquals("", prefs().getString(app().getString(R.string.token_pref), null));
        // Likewise the default of true requires a stored false: log-out resets consent.
        assertFalse(prefs().getBoolean(app().getString(R.string.gdpr_compliance_accepted_pref), true));

        // The start screen is built from the intent log-out sent, so it receives whatever extras
        // that intent carries.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        idleIntro();
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_form).getVisibility());
        assertNull(next(start));
    }
}
