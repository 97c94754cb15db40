/*
 * Checks the notification worker along its path: the start screen enqueues it as unique tagged
 * work, a run shows the test server's notification and records a delivery there, and a tap marks
 * that delivery opened and opens main. runWorker drives the worker through WorkManager and waits
 * for success. The last test also calls the worker's processing step directly, with lists set by
 * hand, to check that untranslated or already delivered entries are skipped.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The notification worker: scheduled by the start flow, showing a new notification once, and
 * opening it.
 */
public class NotificationTest extends AppTest {

    /**
     * Shadow of the system notification manager, fetched on each call so polling sees the current
     * set.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the worker through WorkManager and waits until it has finished. */
    private void runWorker() throws Exception {
        // A one-time request with no constraints or input data.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(NotificationWorker.class);
        WorkManager.getInstance(app()).enqueue(request);
        // Polls the request's state; checked exceptions from the future are rethrown as an
        // AssertionError so the lambda stays a plain condition.
        waitUntil(() -> {
            try {
                return WorkManager.getInstance(app()).getWorkInfoById(request.getId()).get()
                        .getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void startFlowSchedulesTheWorker() throws Exception {
        // Only setting up the start screen is needed for the work to be enqueued.
        Robolectric.buildActivity(StartActivity.class).setup();
        List<WorkInfo> work = WorkManager.getInstance(app())
                .getWorkInfosForUniqueWork("yukan_notif_work").get();
        // Unique work under that name holds one entry, still waiting in the enqueued state.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(work.get(0).getTags().contains("yukan_notif"));
    }

    @Test
    public void runShowsTheNotificationAndRecordsItsDelivery() throws Exception {
        logIn();
        runWorker();
        // The notification is posted during the run, so the test polls for it.
        waitUntil(() -> notifications().size() == 1);
        Notification shown = notifications().getAllNotifications().get(0);
        // Title and text come from the notification the test server holds.
        assertEquals("A goal was reached", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Books for a school reached its goal. Thank you for your time offline!",
                shown.extras.getString(Notification.EXTRA_TEXT));
        // One delivery is recorded, for notification 1 and user 1, not yet opened.
        JSONArray deliveries = server.state().getJSONArray("deliveries");
        assertEquals(1, deliveries.length());
        assertEquals("1", deliveries.getJSONObject(0).getString("notificationId"));
        assertEquals("1", deliveries.getJSONObject(0).getString("userId"));
        assertFalse(deliveries.getJSONObject(0).getBoolean("opened"));
    }

    @Test
    public void tappingMarksTheDeliveryOpenedAndOpensTheMainScreen() throws Exception {
        logIn();
        runWorker();
        waitUntil(() -> notifications().size() == 1);
        // The shadow of the content PendingIntent returns the intent it wraps, which is then
        // handed to the click handler.
        Intent tap = shadowOf(notifications().getAllNotifications().get(0).contentIntent)
                .getSavedIntent();
        NotificationClickHandlerActivity handler = Robolectric
                .buildActivity(NotificationClickHandlerActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        // The handler starts main and finishes itself.
        assertTrue(handler.isFinishing());
        // The opened flag changes on the server asynchronously, so the test polls the server state
        // for it.
        waitUntil(() -> server.state().optJSONArray("deliveries").optJSONObject(0)
                .optBoolean("opened"));
    }

    @Test
    public void untranslatedOrDeliveredNotificationIsNotShown() throws Exception {
        logIn();
        // No text in the app's language: nothing is recorded or shown.
        NotificationWorker worker = new NotificationWorker(app(), new WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null));
        // The worker is built by hand with a random id and empty input, so its processing step
        // runs on these lists: no deliveries yet, and one notification whose only text is in
        // Spanish ("es").
        worker.deliveredNotifications = new JSONArray();
        worker.notifications = new JSONArray().put(new JSONObject().put("id", "1")
                .put("textList", new JSONArray().put(new JSONObject()
                        .put("langcode", "es").put("title", "T").put("description", "D"))));
        // Called directly, not through WorkManager; settle then lets anything it queued run.
        worker.processNotifications();
        settle();
        assertEquals(0, notifications().size());
        assertEquals(0, server.state().getJSONArray("deliveries").length());

        // Already delivered: a second run neither records nor shows it again.
        runWorker();
        waitUntil(() -> notifications().size() == 1);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The shown notification was cancelled first, so any notification posted by this second
        // run would be counted.
        runWorker();
        settle();
        assertEquals(0, notifications().size());
        // The delivery count stays at 1 after the second run.
        assertEquals(1, server.state().getJSONArray("deliveries").length());
    }
}
