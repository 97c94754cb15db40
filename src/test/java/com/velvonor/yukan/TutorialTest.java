/*
 * Pages through TutorialActivity with its back and next buttons, checking which buttons and
 * mockups show on each page. It then checks that ok stores the tutorial_finished flag and closes
 * the screen. tap clicks a button several times and then advances the main looper by one second,
 * so page changes and fades finish before the checks.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The tutorial: eight pages with back and next, mockups on the last pages, ok stores that it was seen.
 */
public class TutorialTest extends AppTest {

    private static void tap(View button, int times) {
        for (int i = 0; i < times; i++) {
            button.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tutorialPagesThroughAllPagesAndOkStoresThatItWasSeen() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(View.GONE, tutorial.backButton.getVisibility());
        assertEquals(View.GONE, tutorial.okButton.getVisibility());

        // Eight taps from page 0 end on page 7, the last, so a tap past the end leaves the page
        // where it is.
        tap(tutorial.nextButton, 8);
        assertEquals(7, tutorial.pager.getCurrentItem());
        assertEquals(View.VISIBLE, tutorial.backButton.getVisibility());
        assertEquals(View.GONE, tutorial.nextButton.getVisibility());
        assertEquals(View.VISIBLE, tutorial.okButton.getVisibility());
        assertEquals(1f, tutorial.mockupCongrats.getAlpha(), 0.01f);

        tap(tutorial.backButton, 1);
        assertEquals(6, tutorial.pager.getCurrentItem());
        assertEquals(View.VISIBLE, tutorial.nextButton.getVisibility());
        assertEquals(View.GONE, tutorial.okButton.getVisibility());
        assertEquals(0f, tutorial.mockupCongrats.getAlpha(), 0.01f);
        // On page 6 the congrats mockup is hidden and the disconnect mockup is fully shown.
        assertEquals(1f, tutorial.mockupDisconnect.getAlpha(), 0.01f);

        // Seven taps back from page 6 stop at page 0, so back is also held at the first page.
        tap(tutorial.backButton, 7);
        assertEquals(0, tutorial.pager.getCurrentItem());
        assertEquals(View.GONE, tutorial.backButton.getVisibility());

        // Seven taps on next from page 0 reach page 7, where ok is shown.
        tap(tutorial.nextButton, 7);
        tutorial.okButton.performClick();
        assertTrue(prefs().getBoolean(tutorial.getString(R.string.tutorial_finished_pref), false));
        assertTrue(tutorial.isFinishing());
    }
}
