/*
 * Each test logs in through AppTest and builds MainActivity. openMain switches the screen pager to
 * page 1 and waits until a Volley request-finished listener has seen the projects/active call end,
 * whether it succeeded or failed. openCauses then waits until the card fragments show their
 * images. The tests check the card contents, how the stored selection and the confirm button
 * follow the carousel position, the detail gallery, the hand-off to DisconnectActivity, and the
 * reload after coming back, including a reload that fails and keeps the previous adapter.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.stub.YukanServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Page 1 of the main screen: the carousel of active projects, choosing one, its detail and
 * starting a session with it.
 */
public class CausesTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CausePager carousel;
    private View confirm;
    /**
     * Set by the queue listener. confirmAndReturn clears it before restarting, so a later wait
     * only ends on the reload's request.
     */
    private boolean projectsAnswered;

    /** Opens the main screen on page 1 and waits until the projects request has ended. */
    private void openMain() {
        // The listener is attached to the shared queue before the activity is built, so the first
        // projects request cannot finish unseen. Finished requests include failed ones, which
        // aFailedLoadLeavesTheCarouselAsItWas depends on.
        ApiClient.getInstance(app()).getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("projects/active")) projectsAnswered = true;
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        carousel = activity.findViewById(R.id.screen_content_causes);
        confirm = activity.findViewById(R.id.button_confirm);
        // false jumps straight to page 1 without a smooth scroll.
        activity.screenPager.setCurrentItem(1, false);
        waitUntil(() -> projectsAnswered);
    }

    /** Opens the main screen and waits until the three cards show their texts and images. */
    private void openCauses() {
        logIn();
        openMain();
        waitForCards();
    }

    private void waitForCards() {
        // Waits on the first and last of the three cards, plus both logos on card 2. settle then
        // lets any remaining image replies land.
        waitUntil(() -> card(0) != null && card(2) != null && image(card(0), R.id.imageView)
                && image(card(2), R.id.imageView) && image(card(2), R.id.sponsor_logo)
                && image(card(2), R.id.promoter_logo));
        settle();
    }

    /**
     * Matches by the fragment's "position" argument rather than by pager order. Returns null when
     * the fragment does not exist yet or has no view.
     */
    private View card(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CauseCardFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("position") == position) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static boolean image(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        // Only a BitmapDrawable with a bitmap counts as loaded; any other drawable in the view
        // counts as not loaded.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String selected() {
        return prefs().getString(app().getString(R.string.cause_selected_pref), null);
    }

    /** Taps confirm and comes back from the session it starts, as the user would. */
    private IntentForResult confirmAndReturn(Runnable whileAway) {
        // The steps follow the lifecycle of a real round trip: pause and stop, whileAway runs
        // while the screen is hidden, restart, then the result is delivered before resume.
        confirm.performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause().stop();
        whileAway.run();
        // Cleared before restart so the caller's waitUntil(projectsAnswered) waits for the reload,
        // not the first load.
        projectsAnswered = false;
        controller.restart();
        // Result code 1 is Activity.RESULT_FIRST_USER, which DisconnectActivity returns once a
        // session has been started.
        shadowOf(activity).receiveResult(started.intent, 1, null);
        controller.resume();
        return started;
    }

    @Test
    public void cardsShowTheActiveProjects() {
        openCauses();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, carousel.getAdapter().getCount());
        View card = card(0);
        assertEquals("Plant a forest", text(card, R.id.cause_title));
        assertEquals("Every hour offline plants saplings on burnt hillsides.", text(card, R.id.cause_desc));
        assertEquals("500h", text(card, R.id.cause_total_hours));
        // The circle's 41.15 is, for example, 12345 of the 500-hour goal's 30000 minutes: 12345 *
        // 100 / 30000. The text truncates that to 41%.
        assertEquals("41%", text(card, R.id.cause_percentage_text));
        CircularProgressBar circle = card.findViewById(R.id.cause_percentage_circle);
        assertEquals(41.15f, circle.getProgress(), 0.01f);
        assertTrue(image(card, R.id.promoter_logo) && image(card, R.id.sponsor_logo));
        assertEquals("Clean water wells", text(card(1), R.id.cause_title));
        assertEquals("Books for a school", text(card(2), R.id.cause_title));
    }

    @Test
    public void movingToACardChoosesItUnlessItsGoalIsReached() {
        openCauses();
        // Once loaded, the first card's project "1" is stored as the selection.
        assertEquals("1", selected());
        // Tapping a side card moves the carousel to it, and moving stores that card's project id.
        card(1).findViewById(R.id.card_layout).performClick();
        assertEquals(1, carousel.getCurrentItem());
        assertEquals("2", selected());
        assertEquals(1f, confirm.getAlpha(), 0f);
        assertTrue(confirm.hasOnClickListeners());

        // Card 2 is still stored as selected, but confirm is dimmed to 0.5 and a tap on it starts
        // nothing.
        carousel.setCurrentItem(2, true);
        assertEquals("3", selected());
        assertEquals(0.5f, confirm.getAlpha(), 0f);
        confirm.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        carousel.setCurrentItem(0, true);
        assertEquals("1", selected());
        assertEquals(1f, confirm.getAlpha(), 0f);
        assertTrue(confirm.hasOnClickListeners());
    }

    @Test
    public void tappingTheCentredCardOpensItsDetailAndBackClosesIt() {
        openCauses();
        View gallery = activity.findViewById(R.id.gallery_container);
        // performClick runs inside the wait, so the tap is retried each round until the gallery
        // becomes visible.
        waitUntil(() -> card(0).findViewById(R.id.card_layout).performClick()
                && gallery.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.fragmentLayout).getVisibility());
        assertEquals("Plant a forest", text(gallery, R.id.cause_title));
        assertEquals("Every hour offline plants saplings on burnt hillsides.", text(gallery, R.id.cause_desc));
        assertTrue(text(gallery, R.id.project_desc).startsWith("Volunteers replant native trees"));
        assertEquals("Green Roots", text(gallery, R.id.promoter_name_text));
        assertEquals("A volunteer network that replants native forests.", text(gallery, R.id.org_desc));
        assertEquals("41%", text(gallery, R.id.cause_percentage_text));
        assertTrue(image(gallery, R.id.imageView));

        View moreInfo = gallery.findViewById(R.id.more_info);
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        moreInfo.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // More info opens the card's web address in an ACTION_VIEW intent.
        assertEquals(Uri.parse("https://example.com/projects/forest"), web.getData());

        gallery.findViewById(R.id.button_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(1, activity.screenPager.getCurrentItem());
    }

    @Test
    public void confirmStartsTheSessionAndItsEndReloadsTheCauses() {
        openCauses();
        // The stored minutes reach DisconnectActivity as the disconnect-time extra: 45 here.
        prefs().edit().putInt(app().getString(R.string.selected_time_pref), 45).apply();
        carousel.setCurrentItem(1, false);
        PagerAdapter before = carousel.getAdapter();
        IntentForResult started = confirmAndReturn(() -> { });
        assertEquals(DisconnectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(45, started.intent.getIntExtra("disconnect-time", 0));
        assertEquals(1, started.requestCode);
        // Coming back shows page 0 and rebuilds the carousel with a new adapter, back on the first
        // card with "1" selected.
        assertEquals(0, activity.screenPager.getCurrentItem());
        waitUntil(() -> carousel.getAdapter() != before && card(0) != null);
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(0, carousel.getCurrentItem());
        assertEquals("1", selected());
    }

    @Test
    public void aFailedLoadLeavesTheCarouselAsItWas() {
        logIn();
        // The port is kept so the restarted server listens at the address api_url names.
        int port = Uri.parse(app().getString(R.string.api_url)).getPort();
        // With the server down, the first load fails. openMain still returns because the failed
        // request counts as finished.
        server.stop();
        openMain();
        assertNull(card(0));

        confirmAndReturn(() -> server = YukanServer.start(port));
        waitForCards();
        PagerAdapter loaded = carousel.getAdapter();

        // The reload while the server is stopped fails, and the carousel keeps the same adapter
        // instance and its cards.
        confirmAndReturn(server::stop);
        waitUntil(() -> projectsAnswered);
        assertSame(loaded, carousel.getAdapter());
        assertEquals("Plant a forest", text(card(0), R.id.cause_title));
        assertEquals("Books for a school", text(card(2), R.id.cause_title));
        assertEquals(3, carousel.getAdapter().getCount());
    }

    @Test
    public void setupWithOnlyAFragmentManagerGivesAnEmptyCarousel() {
        logIn();
        openMain();
        // Calling setup with only the fragment manager leaves an adapter with no pages.
        carousel.setup(activity.getSupportFragmentManager());
        settle();
        assertEquals(0, carousel.getAdapter().getCount());
    }
}
