/*
 * Each test logs in, stores project "1" as the chosen cause, and builds DisconnectActivity with a
 * minute count and window focus given. Sessions are started from the power button, and their
 * results are checked on both sides: in the stub server's connections and totals, and on the
 * screen, the ringer mode and the returned result code. Time is moved by advancing the main
 * looper's clock, which drives the countdown, while waitUntil covers the HTTP replies.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalTime;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The disconnect session: start, the popup's keep and cancel, running to the end, leaving the app,
 * and what back returns.
 */
public class DisconnectTest extends AppTest {

    private ActivityController<DisconnectActivity> controller;
    private DisconnectActivity activity;

    /** Opens the screen for project 1 with the given minutes, focused as on a device. */
    private void open(int minutes) {
        logIn();
        // Stands in for the selection the carousel would have stored.
        prefs().edit().putString(app().getString(R.string.cause_selected_pref), "1").apply();
        Intent intent = new Intent(app(), DisconnectActivity.class).putExtra("disconnect-time", minutes);
        // windowFocusChanged(true) gives focus as a device would.
        // endWithoutFocusFinishesOnceWhenFocusReturns depends on toggling it.
        controller = Robolectric.buildActivity(DisconnectActivity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        // The title comes from the server, so a non-empty title means the project has loaded.
        waitUntil(() -> text(R.id.project_title_text).length() > 0);
    }

    /** Taps the pulsing power button and waits for the connection's id. */
    private void start() {
        completed(R.id.button_power).performClick();
        // connectionId is only set once the POST reply arrives, so checks on the server state come
        // after it.
        waitUntil(() -> activity.connectionId != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The clock's "H:MM:SS" in seconds. */
    private int secondsLeft() {
        // The leading "0" turns "0:02:00" into "00:02:00", which LocalTime parses as 120 seconds.
        // This only works while the hours are a single digit.
        return LocalTime.parse("0" + text(R.id.time_remaining_text)).toSecondOfDay();
    }

    private View completed(int id) {
        return activity.completedFragment.getView().findViewById(id);
    }

    private View popup(int id) {
        return activity.popupFragment.getView().findViewById(id);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private JSONObject connection(int index) {
        // The first connection a test posts sits at index 1, after the entry the server already
        // holds at index 0.
        return server.state().optJSONArray("connections").optJSONObject(index);
    }

    private void waitForStatus(String status) {
        waitUntil(() -> status.equals(connection(1).optString("status")));
    }

    private int ringer() {
        return ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    @Test
    public void startPostsTheConnectionAndCountsDown() {
        open(2);
        assertEquals("Plant a forest", text(R.id.project_title_text));
        assertEquals("0:02:00", text(R.id.time_remaining_text));
        start();
        JSONObject posted = connection(1);
        assertEquals("1", posted.optString("projectId"));
        assertEquals(2, posted.optInt("goal"));
        assertEquals("inprogress", posted.optString("status"));
        // A running session puts the ringer in silent mode.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringer());
        int left = secondsLeft();
        // Advancing 5000 ms of looper time takes exactly 5 seconds off the clock.
        idle(5000);
        assertEquals(left - 5, secondsLeft());
    }

    @Test
    public void popupKeepsOrCancelsTheSession() {
        open(2);
        start();
        // This is the power button inside background_power, which is separate from the one in the
        // completed fragment.
        View power = activity.findViewById(R.id.background_power).findViewById(R.id.button_power);
        power.performClick();
        // 600 ms lets the popup finish appearing before it is checked.
        idle(600);
        assertEquals(View.VISIBLE, popup(R.id.fragmentLayout).getVisibility());
        int left = secondsLeft();
        popup(R.id.popup_cancel_button).performClick();
        idle(3000);
        assertEquals(View.GONE, popup(R.id.fragmentLayout).getVisibility());
        // Cancel only hides the popup; the countdown keeps running, 3 seconds less after 3
        // seconds.
        assertEquals(left - 3, secondsLeft());
        assertEquals("inprogress", connection(1).optString("status"));

        power.performClick();
        idle(600);
        popup(R.id.popup_ok_button).performClick();
        waitForStatus("unsuccessful");
        idle(3000);
        // Ending the session resets the clock to the full two minutes, shows the retry message and
        // restores the normal ringer.
        assertEquals("0:02:00", text(R.id.time_remaining_text));
        assertEquals(activity.getString(R.string.message_retry), ((TextView) completed(R.id.message_text)).getText());
        assertEquals(View.VISIBLE, completed(R.id.failed_buttons).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());

        completed(R.id.button_restart).performClick();
        // Restart posts a new connection at index 2, which makes three in total.
        waitUntil(() -> server.state().optJSONArray("connections").length() == 3);
        assertEquals("inprogress", connection(2).optString("status"));
        assertEquals(View.GONE, activity.findViewById(R.id.back_button).getVisibility());
    }

    @Test
    public void backOpensThePopupAgainAfterItWasClosed() {
        open(2);
        start();
        activity.onBackPressed();
        idle(600);
        popup(R.id.popup_cancel_button).performClick();
        idle(600);
        assertFalse(activity.isPopupVisible());
        activity.onBackPressed();
        idle(600);
        assertEquals(View.VISIBLE, popup(R.id.fragmentLayout).getVisibility());
        activity.onBackPressed();
        idle(600);
        assertEquals(View.GONE, popup(R.id.fragmentLayout).getVisibility());
    }

    @Test
    public void sessionRunToItsEndIsCompleted() {
        open(1);
        start();
        // 62 seconds covers the one-minute session with some margin.
        idle(62_000);
        waitForStatus("completed");
        JSONObject state = server.state();
        // The minute is credited to both the user's total and project 1. For example, 12346 of
        // 30000 minutes is 41.15%, which still shows as 41% below.
        assertEquals(46, state.optJSONArray("users").optJSONObject(0).optInt("totaltime"));
        assertEquals(12346, state.optJSONArray("projects").optJSONObject(0).optInt("completedtime"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
        assertEquals(activity.getString(R.string.congratulations), ((TextView) completed(R.id.message_text)).getText());
        assertEquals("0:00:00", ((TextView) completed(R.id.time_remaining_text)).getText());
        assertEquals("Plant a forest", ((TextView) completed(R.id.project_title)).getText());
        waitUntil(() -> "41%".contentEquals(((TextView) completed(R.id.cause_percentage_text)).getText()));
        ImageView image = (ImageView) completed(R.id.imageView);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);

        completed(R.id.button_exit).performClick();
        // RESULT_FIRST_USER tells the caller that a session was started; CausesTest returns the
        // same code 1.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endWithoutFocusFinishesOnceWhenFocusReturns() {
        open(1);
        start();
        // Without focus, the end of the countdown is held back, and the connection stays
        // inprogress until focus returns.
        controller.windowFocusChanged(false);
        idle(62_000);
        settle();
        assertEquals("inprogress", connection(1).optString("status"));
        controller.windowFocusChanged(true);
        idle(1500);
        waitForStatus("completed");
        View hourHand = activity.findViewById(R.id.hand_hour);
        int height = hourHand.getLayoutParams().height;
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // A second focus cycle must change nothing: the vibrate mode set just before stays, and
        // the hour hand keeps its height.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        idle(1500);
        settle();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());
        assertEquals(height, hourHand.getLayoutParams().height);
    }

    @Test
    public void leavingMidSessionCancelsAndNotifies() {
        open(2);
        start();
        // userLeaving stands for leaving the app. It ends the session as unsuccessful and posts
        // notification 101 with the retry text.
        controller.userLeaving();
        waitForStatus("unsuccessful");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(activity.getString(R.string.message_retry),
                shadowOf(manager).getNotification(101).extras.getCharSequence("android.text").toString());
    }

    @Test
    public void zoomMovesThePowerButtonFromWhereItIsToTheCentre() {
        open(2);
        View layout = activity.findViewById(R.id.layout_disconnect);
        View power = activity.findViewById(R.id.button_power);
        TranslateAnimation move = activity.translateAnimation;
        // initialize gives the animation its own size and its parent's size, so its relative
        // values can be resolved.
        move.initialize(power.getWidth(), power.getHeight(), layout.getWidth(), layout.getHeight());
        move.setDuration(500);
        float[] start = translation(move, 0);
        assertEquals(0f, start[Matrix.MTRANS_X], 0f);
        assertEquals(0f, start[Matrix.MTRANS_Y], 0f);
        float[] end = translation(move, 500);
        // At the end, the move equals the layout's centre minus the power button's centre on each
        // axis, within one pixel.
        assertEquals(layout.getWidth() / 2f - power.getLeft() - power.getWidth() / 2f, end[Matrix.MTRANS_X], 1f);
        assertEquals(layout.getHeight() / 2f - power.getTop() - power.getHeight() / 2f, end[Matrix.MTRANS_Y], 1f);
    }

    private static float[] translation(TranslateAnimation animation, long time) {
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values;
    }

    @Test
    public void backReturnsWhetherASessionWasStarted() {
        // Back before any session returns RESULT_CANCELED. Once a session has started, back opens
        // the popup instead of leaving.
        open(2);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        open(2);
        start();
        activity.onBackPressed();
        idle(600);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, popup(R.id.fragmentLayout).getVisibility());
        popup(R.id.popup_ok_button).performClick();
        waitForStatus("unsuccessful");
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
