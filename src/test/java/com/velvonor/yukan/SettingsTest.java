/*
 * Drives ConfigActivity under Robolectric against the test server held in server. It checks that
 * each accepted change reaches the server's first user and finishes the screen, while refused
 * input or a server error leaves the screen open and the server unchanged. Every test starts with
 * open(), which logs in and waits until the screen shows the seeded e-mail, so the user has loaded
 * before anything is typed. Dialog-based changes go through answerDialog, which types into the
 * first EditText that the recursive find helper locates in the dialog.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: the user's e-mail, password, country and postal code.
 */
public class SettingsTest extends AppTest {

    @Test
    public void newEmailIsSavedAndClosesTheScreen() throws Exception {
        ConfigActivity config = open();
        // These are the seeded user's values, so they show the form was filled from the server
        // before the test edits it.
        assertEquals("Spain", config.countryField.getText().toString());
        assertEquals("28001", config.postalCodeField.getText().toString());

        answerDialog(config, R.id.changeEmail, "new@example.com");
        // Saving happens asynchronously, so the test polls until the activity finishes before it
        // reads the server state.
        waitUntil(config::isFinishing);
        assertEquals("new@example.com", user().getString("email"));
    }

    @Test
    public void newPasswordIsSavedAndClosesTheScreen() throws Exception {
        ConfigActivity config = open();
        answerDialog(config, R.id.changePassword, "secret99");
        waitUntil(config::isFinishing);
        assertEquals("secret99", user().getString("password"));
    }

    @Test
    public void locationIsSavedAndClosesTheScreen() throws Exception {
        ConfigActivity config = open();
        config.countryField.setText("United Kingdom");
        config.postalCodeField.setText("sw1a 1aa");
        config.findViewById(R.id.ok_button).performClick();
        waitUntil(config::isFinishing);
        assertEquals("United Kingdom", user().getString("country"));
        // The test expects the screen to upper-case the postal code, so "sw1a 1aa" is stored as
        // "SW1A 1AA".
        assertEquals("SW1A 1AA", user().getString("postalcode"));
    }

    @Test
    public void refusedInputSendsNothing() throws Exception {
        ConfigActivity config = open();
        String required = app().getString(R.string.error_field_required);

        // An address without "@" is refused on the device with a toast, and that toast is the only
        // one the final count allows.
        answerDialog(config, R.id.changeEmail, "demo.example.com");
        assertEquals(app().getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        // An empty password must be refused without a toast, since the count at the end stays at
        // one.
        answerDialog(config, R.id.changePassword, "");

        config.countryField.setText("");
        config.findViewById(R.id.ok_button).performClick();
        // An empty country is reported on the field itself, not by a toast.
        assertEquals(required, config.countryField.getError());

        config.countryField.setText("France");
        config.postalCodeField.setText("75001");
        assertNull(config.postalCodeField.getError());
        // The invalid-code error appears as soon as "75-" is typed, before OK is pressed, and
        // "75001" leaves no error.
        config.postalCodeField.setText("75-");
        assertEquals(app().getString(R.string.error_invalid_postal_code), config.postalCodeField.getError());
        // With the postal code invalid, OK must not send the location either.
        config.findViewById(R.id.ok_button).performClick();

        // Nothing above waits on a condition, so settle() is called before the checks read the
        // screen and server.
        settle();
        assertFalse(config.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        // The server still holds the seeded values, proving none of the refused changes was sent.
        assertEquals("demo@example.com", user().getString("email"));
        assertEquals("demo1234", user().getString("password"));
        assertEquals("Spain", user().getString("country"));
    }

    @Test
    public void serverErrorsToast() throws Exception {
        ConfigActivity config = open();
        // Without the token the server refuses every change.
        prefs().edit().remove(app().getString(R.string.token_pref)).commit();
        String error = app().getString(R.string.error);

        answerDialog(config, R.id.changeEmail, "new@example.com");
        // Each refused change adds one toast, so waiting for the counts 1, 2 and 3 in turn shows
        // that each of the three requests failed on its own.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        answerDialog(config, R.id.changePassword, "secret99");
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        config.findViewById(R.id.ok_button).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 3);

        // All three failures show the same generic error text.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(config.isFinishing());
        assertEquals("demo@example.com", user().getString("email"));
    }

    /**
     * Logs in first so the screen can load the user, then waits for the e-mail label to show the
     * seeded address before returning.
     */
    private ConfigActivity open() {
        logIn();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        TextView email = config.findViewById(R.id.emailText);
        waitUntil(() -> email.getText().toString().equals("demo@example.com"));
        return config;
    }

    /** Clicks the button, types the text into the dialog it opens and presses OK. */
    private static void answerDialog(ConfigActivity config, int button, String text) {
        config.findViewById(button).performClick();
        // The button's dialog is the most recently shown one, and the cast expects an androidx
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout is searched for its first EditText, so the field needs no known id.
        find(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread, such as a toast or a field error,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none, in which case the caller's setText throws a NullPointerException.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This is the first user in a fresh state snapshot, the seeded demo account. It is read again
     * on each call, so it reflects the latest change.
     */
    private JSONObject user() throws Exception {
        return server.state().getJSONArray("users").getJSONObject(0);
    }
}
