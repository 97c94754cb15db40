/*
 * Tests account creation in SignInActivity and the hand-off back to StartActivity, checking the
 * server's user list and stored token as well as the screen each step opens. submit builds a fresh
 * SignInActivity, fills its three fields and presses sign up, keeping the activity in the signIn
 * field so tests can poll and inspect it. Robolectric does not deliver activity results on its
 * own, so tests feed each result to StartActivity by hand with receiveResult.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up from the start screen: the new account, the server's refusals and the consent link.
 */
public class SignUpTest extends AppTest {

    /**
     * This is set by submit or by a test and read inside waitUntil lambdas, which cannot use a
     * reassigned local.
     */
    private SignInActivity signIn;

    private void submit(String user, String email, String password) {
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_username)).setText(user);
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText(password);
        signIn.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void newAccountLogsInAndAsksForConsent() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the main looper by three seconds so any delayed start-up work on the start
        // screen runs before the sign-up button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        start.findViewById(R.id.start_sign_up_button).performClick();
        // The pending request is kept so its intent can be matched when the sign-in result is fed
        // back below.
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();

        submit("ana", "ana@example.com", "secret99");
        waitUntil(() -> signIn.isFinishing());
        JSONArray users = server.state().getJSONArray("users");
        // Index 1 is used because the seed holds one user and the new account is appended after
        // it.
        assertEquals("ana", users.getJSONObject(1).getString("username"));
        assertEquals("ana@example.com", users.getJSONObject(1).getString("email"));

        ShadowActivity result = shadowOf(signIn);
        // Passes the sign-in screen's result code and data to the start screen, which should then
        // log in and move on.
        shadowOf(start).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        waitUntil(() -> start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        // A new account is sent on to the consent screen.
        assertEquals(GDPRConstraintsActivity.class.getName(), next.getComponent().getClassName());
        String token = prefs().getString(app().getString(R.string.token_pref), "");
        // The saved token must map on the server to the new user's id, which shows the log-in was
        // done as the new account.
        assertEquals(users.getJSONObject(1).getString("id"),
                server.state().getJSONObject("tokens").getString(token));
    }

    @Test
    public void failedLogInAfterSignUpRestoresTheForm() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_sign_up_button).performClick();
        // Result code 1 with the seeded username but a password that does not match it, so the
        // log-in that follows fails.
        Intent data = new Intent().putExtra("username", "demo").putExtra("password", "gone");
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), 1, data);
        // The form fades out while logging in and back in when the log-in fails.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return start.loginForm.isShown() && start.loginForm.getAlpha() == 1f;
        });
        // A failed log-in after sign-up shows no toast and saves no token.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        assertEquals("", prefs().getString(app().getString(R.string.token_pref), ""));
    }

    @Test
    public void takenUsernameToastsAndStays() throws Exception {
        // "demo" is the seeded username, so the server refuses this sign-up.
        submit("demo", "other@example.com", "secret99");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        // No user was added, so the list still holds only the seeded one.
        assertEquals(1, server.state().getJSONArray("users").length());
    }

    @Test
    public void consentLinkOpensTheDocumentReadOnly() {
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The link opens the consent screen read-only: the action row is hidden, an up arrow is
        // shown, and the sign-in screen stays open.
        signIn.findViewById(R.id.sign_in_gdpr_link).performClick();
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        GDPRConstraintsActivity gdpr =
                Robolectric.buildActivity(GDPRConstraintsActivity.class, intent).setup().get();
        assertEquals(View.GONE, gdpr.findViewById(R.id.ll_actions).getVisibility());
        assertTrue((gdpr.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(signIn.isFinishing());
    }
}
