/*
 * Drives the log-in and reset screens against the test server, checking what is stored, which
 * screen opens next, and how each kind of failure is shown. attempt rebuilds the log-in activity
 * into the shared login field, which the polling lambdas then read, so each attempt replaces the
 * previous activity.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The log-in screen: logging in, its refusals, and the password reset it leads to.
 */
public class LogInTest extends AppTest {

    /**
     * Set by attempt or by the reset test; lambdas passed to waitUntil read it after the attempt
     * returns.
     */
    private LoginActivity login;

    /**
     * Fills both fields and submits either through the keyboard action on the password field or
     * through the button, so both submit paths are covered.
     */
    private void attempt(String user, String password, boolean keyboard) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        if (keyboard) {
            ((EditText) login.findViewById(R.id.password)).onEditorAction(R.id.login);
        } else {
            login.findViewById(R.id.log_in_button).performClick();
        }
    }

    /**
     * Defaults to an empty string, so a missing token and an empty one compare the same.
     */
    private String token() {
        return prefs().getString(app().getString(R.string.token_pref), "");
    }

    @Test
    public void logInStoresTheTokenAndOpensMain() throws Exception {
        attempt("demo", "demo1234", false);
        waitUntil(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server state maps each issued token to a user id; the stored token must map to user
        // 1.
        assertEquals("1", server.state().getJSONObject("tokens").getString(token()));
        assertEquals("1", prefs().getString(app().getString(R.string.user_id_pref), null));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreMarked() {
        attempt("", "", false);
        EditText user = login.findViewById(R.id.user);
        EditText password = login.findViewById(R.id.password);
        String required = app().getString(R.string.error_field_required);
        assertEquals(required, user.getError().toString());
        assertEquals(required, password.getError().toString());
        // With both fields empty, focus goes to the user field.
        assertTrue(user.hasFocus());

        attempt("demo", "wrong", true);
        EditText field = login.findViewById(R.id.password);
        // The wrong password is reported asynchronously as an error on the password field.
        waitUntil(() -> field.getError() != null);
        assertEquals(app().getString(R.string.error_incorrect_user_or_password),
                field.getError().toString());
        // Refused credentials are marked on the field, not toasted, and no token is stored.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", token());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unreachableServerToasts() {
        // Stopping the server first makes the request fail, which shows the generic error toast.
        server.stop();
        attempt("demo", "demo1234", false);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordResetsAKnownEmail() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pass_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The reset screen is built from the intent the forgot button started.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
        EditText email = reset.findViewById(R.id.reset_email);

        // An unknown email keeps the screen open with a not-found toast.
        email.setText("nobody@example.com");
        reset.findViewById(R.id.reset_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.error_email_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        email.setText("demo@example.com");
        reset.findViewById(R.id.reset_button).performClick();
        waitUntil(() -> reset.isFinishing());
        assertEquals(app().getString(R.string.reset_email_sent), ShadowToast.getTextOfLatestToast());
        // The reset the server recorded is for user 1.
        assertEquals("1", server.state().getJSONArray("resets").getJSONObject(0).getString("userId"));
    }
}
