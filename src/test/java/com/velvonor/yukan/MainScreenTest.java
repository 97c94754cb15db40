/*
 * Exercises the main screen through real touch, click and draw cycles: the drawer header and
 * sponsor strip it loads, the hour and minute pickers and the stored time, the two-page vertical
 * pager and how the selected time gates it, the drawer menu's items, and recreation. Scrolls and
 * animations here advance when the window is drawn, so the helpers step the paused clock in
 * frame-sized slices and draw the decor view each time. Both drag and tapLabel end by letting the
 * screen settle that way.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen: user header, sponsor strip, time pickers, vertical pager and drawer.
 */
public class MainScreenTest extends AppTest {

    /**
     * Logs in, builds main, and polls until the user name and at least one sponsor have arrived,
     * since both load asynchronously.
     */
    private MainActivity openMain() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.drawer_username);
        ViewGroup strip = main.findViewById(R.id.sponsor_scroll_layout);
        waitUntil(() -> name.getText().length() > 0 && strip.getChildCount() > 0);
        return main;
    }

    /** Advances the clock frame by frame, drawing the window as a device does; scrolls run then. */
    private static void frames(Activity activity, long millis) {
        // The decor view must already be laid out: a zero width or height would make createBitmap
        // throw.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888));
        // The loop runs on the main-thread uptime clock, which idleFor advances; 800 milliseconds
        // gives 50 slices of 16.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing runs computeScroll and drawing-driven animations for that frame.
            root.draw(canvas);
        }
    }

    /** Drags a view slowly by (dx, dy) pixels from its centre, then lets it settle. */
    private static void drag(Activity activity, View view, int dx, int dy) {
        // All events share one down time so the view treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view, so coordinates are in its own space and half its size is
        // its centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten steps 50 milliseconds apart spread the drag over half a second; with dx of -100 each
        // step moves 10 pixels left, and the tenth event is the release at the full offset.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i,
                    i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        // Gives the view 800 milliseconds of frames to settle after the release.
        frames(activity, 800);
    }

    /** Taps the label with this text in a picker and lets the picker settle on it. */
    private static void tapLabel(Activity activity, int pickerId, String text) {
        ViewGroup picker = activity.findViewById(pickerId);
        // Every child is cast to TextView, so the picker must hold only labels; every label with
        // matching text is clicked, and none when nothing matches, though the frames still run.
        for (int i = 0; i < picker.getChildCount(); i++) {
            TextView label = (TextView) picker.getChildAt(i);
            if (label.getText().toString().equals(text)) {
                label.performClick();
            }
        }
        frames(activity, 700);
    }

    /**
     * -1 stands for no stored time.
     */
    private int selectedTime() {
        return prefs().getInt(app().getString(R.string.selected_time_pref), -1);
    }

    @Test
    public void mainShowsUserHeaderAndSponsorStrip() {
        MainActivity main = openMain();
        assertEquals("demo", ((TextView) main.findViewById(R.id.drawer_username)).getText().toString());
        // The new user starts with zero hours.
        assertEquals("0h", ((TextView) main.findViewById(R.id.profile_hours)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_help_slide_to_top).getVisibility());

        ViewGroup strip = main.findViewById(R.id.sponsor_scroll_layout);
        ImageView logo = (ImageView) strip.getChildAt(0);
        // The logo loads asynchronously; polling waits until it holds a bitmap before clicking it.
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, strip.getChildCount());
        logo.performClick();
        // A sponsor click opens a view intent for that sponsor's link.
        Intent link = started(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/promoters/greenroots", link.getDataString());

        // Four sponsors do not fit: the strip scrolls on by itself.
        frames(main, 6500);
        // After 6.5 seconds of frames the strip has moved away from its start.
        assertTrue(main.findViewById(R.id.sponsor_scroll_view).getScrollX() > 0);
    }

    @Test
    public void pickedTimeIsStoredAndOnlyATimeAboveZeroOpensTheCauses() {
        MainActivity main = openMain();
        ScreenPager pager = main.findViewById(R.id.screen_pager);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View hours = main.findViewById(R.id.picker_hour);
        View causesButton = main.findViewById(R.id.screen_button_causes);

        // One leftward drag on the hours and picking 15 minutes is expected to store 2 * 60 + 15 =
        // 135 minutes.
        drag(main, hours, -100, 0);
        tapLabel(main, R.id.picker_minute, "15");
        assertEquals(2 * 60 + 15, selectedTime());

        // With a time above zero, the causes button moves the pager to page 1.
        causesButton.performClick();
        assertEquals(1, pager.getCurrentItem());
        // The slowed scroller is still moving after a quarter of a second.
        frames(main, 250);
        // One page step is the pager height plus its margin, so page 1 rests at exactly that
        // scroll.
        int pageStep = pager.getHeight() + pager.getPageMargin();
        // Partway through, the scroll lies strictly between the two pages.
        assertTrue(pager.getScrollY() > 0 && pager.getScrollY() < pageStep);
        frames(main, 600);
        assertEquals(pageStep, pager.getScrollY());
        // At page 1 the timing content is faded out and the causes layout fully shown.
        assertEquals(0f, main.findViewById(R.id.screen_content_timing).getAlpha(), 0.01f);
        assertEquals(1f, main.findViewById(R.id.layout_fragment_causes).getAlpha(), 0.01f);
        // The drawer is locked closed while page 1 is shown, and unlocked again on page 0.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // Reaching page 1 marks the first slide as seen in a preferences file named "1".
        assertTrue(main.getSharedPreferences("1", 0)
                .getBoolean(main.getString(R.string.first_slide_pref), false));

        // Back on page 1 returns to page 0 instead of leaving the screen.
        main.onBackPressed();
        frames(main, 800);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        // Dragging the pager up by 250 pixels also opens page 1 while the time is above zero.
        drag(main, pager, 0, -250);
        assertEquals(1, pager.getCurrentItem());
        main.onBackPressed();
        frames(main, 800);

        // Two rightward drags and picking 00 are expected to bring the stored time to 0.
        drag(main, hours, 100, 0);
        drag(main, hours, 100, 0);
        tapLabel(main, R.id.picker_minute, "00");
        assertEquals(0, selectedTime());
        // With zero time neither the drag nor the button leaves page 0.
        drag(main, pager, 0, -250);
        causesButton.performClick();
        frames(main, 800);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void menuOpensTheDrawerAndItsItemsDoTheirJobs() {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The menu button opens the drawer; Back then closes it without finishing the activity.
        main.findViewById(R.id.button_menu).performClick();
        frames(main, 700);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        frames(main, 700);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        nav.getHeaderView(0).performClick();
        // Each started call pops the intent from the action just before it, so these checks depend
        // on their order.
        assertEquals(ProfileActivity.class.getName(), started(main).getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser; the send intent sits in its EXTRA_INTENT extra.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the share_text string and may carry more after it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_text)));

        nav.getMenu().performIdentifierAction(R.id.nav_tutorial, 0);
        assertEquals(TutorialActivity.class.getName(), started(main).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_config, 0);
        assertEquals(ConfigActivity.class.getName(), started(main).getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.nav_gdpr_compliance, 0);
        GDPRConstraintsActivity consent = Robolectric
                .buildActivity(GDPRConstraintsActivity.class, started(main)).setup().get();
        // Opened from the menu, the consent screen hides its action row.
        assertEquals(View.GONE, consent.findViewById(R.id.ll_actions).getVisibility());
        // Log out is LaunchTest.logOutReturnsToTheForm.
    }

    @Test
    public void recreatedMainIsBuiltThroughAppCompatAndKeepsItsPages() {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation replaces the activity, so the instance is read from the controller
        // afterwards.
        controller.recreate();
        MainActivity main = controller.get();
        // Views inflated after recreation are the AppCompat variants.
        assertTrue(main.findViewById(R.id.app_version) instanceof AppCompatTextView);
        ScreenPager pager = main.findViewById(R.id.screen_pager);
        // The pager adapter still offers both pages, and the timing content is shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.screen_content_timing).isShown());
    }

    /**
     * Pops the next started intent from the shadow's queue, or null when none is left.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
