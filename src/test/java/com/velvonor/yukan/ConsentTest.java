/*
 * Builds GDPRConstraintsActivity directly and drives its age box and buttons. Consent is read from
 * the same preference key that AppTest's logIn sets.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The consent screen: accept follows the age box, stores consent and opens the main screen;
 * decline leaves without it.
 */
public class ConsentTest extends AppTest {

    private boolean consent() {
        return prefs().getBoolean(app().getString(R.string.gdpr_compliance_accepted_pref), false);
    }

    @Test
    public void acceptStoresConsentAndOpensMain() {
        GDPRConstraintsActivity gdpr = Robolectric.buildActivity(GDPRConstraintsActivity.class).setup().get();
        View accept = gdpr.findViewById(R.id.accept_btn);
        CheckBox age = gdpr.findViewById(R.id.cb_age_confirmation);
        assertEquals(View.VISIBLE, gdpr.findViewById(R.id.ll_actions).getVisibility());
        // Accept stays disabled until the age box is checked. Checking, unchecking and checking
        // again shows it follows every change.
        assertFalse(accept.isEnabled());
        age.performClick();
        assertTrue(accept.isEnabled());
        age.performClick();
        assertFalse(accept.isEnabled());
        age.performClick();

        accept.performClick();
        assertTrue(consent());
        Intent next = shadowOf(gdpr).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the main screen open on a fresh task, so back does not
        // lead to this screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void declineClosesWithoutConsent() {
        GDPRConstraintsActivity gdpr = Robolectric.buildActivity(GDPRConstraintsActivity.class).setup().get();
        gdpr.findViewById(R.id.decline_btn).performClick();
        assertTrue(gdpr.isFinishing());
        assertFalse(consent());
        // Declining starts no activity; the screen only finishes.
        assertEquals(null, shadowOf(gdpr).getNextStartedActivity());
    }
}
