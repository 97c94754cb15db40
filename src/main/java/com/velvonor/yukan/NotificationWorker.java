/*
 * Runs as periodic background work that requests the server's notification list and this user's
 * list of delivered notifications. processNotifications acts only once both arrays are stored in
 * the package-visible fields. It takes the first notification and, if that one is not yet
 * delivered, POSTs a delivery record and hands the text in the app's language to
 * NotificationIdListener. showNotification builds the system notification; tapping it opens
 * NotificationClickHandlerActivity with the current delivery id.
 */
package com.velvonor.yukan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.velvonor.yukan.a.ApiClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationWorker extends Worker {

    private String deliveryUrl;
    private String userId;
    /**
     * Package-visible so the request listeners can store responses here. processNotifications does
     * nothing until both arrays are non-null.
     */
    JSONArray deliveredNotifications;
    JSONArray notifications;
    /**
     * showNotification reads this field and puts it into the click intent, so it must be set
     * before a notification is built.
     */
    String notificationDeliveryId;


    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_preferences), Context.MODE_PRIVATE);
        // The stored user id becomes part of deliveryUrl, which stays fixed for this worker's
        // lifetime.
        userId = settings.getString(context.getString(R.string.user_id_pref), "");
        this.deliveryUrl = context.getString(R.string.api_url) + "yukaners/" + userId + "/notificationDelivery";
        Log.d("notifis", this.deliveryUrl);
    }

    /**
     * period and flexTime are both in hours, and flexTime is used as the initial delay. Because
     * the work has a unique name and uses KEEP, a request made while work of that name is already
     * enqueued is dropped, so new values do not apply.
     */
    public static void schedule(int period, int flexTime, String tag) {
        PeriodicWorkRequest.Builder task =
                new PeriodicWorkRequest.Builder(NotificationWorker.class, period, TimeUnit.HOURS)
                        .setInitialDelay(flexTime, TimeUnit.HOURS);
        task.addTag(tag);
        WorkManager.getInstance().enqueueUniquePeriodicWork("yukan_notif_work", ExistingPeriodicWorkPolicy.KEEP, task.build());
    }

    void showNotification(String heading, String body, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent clickIntent = new Intent(getApplicationContext(), NotificationClickHandlerActivity.class);
        clickIntent.putExtra("NOTIFICATION_DELIVERY_ID", notificationDeliveryId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // notification overwrites its extras with the latest delivery id.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "yukan_news";
        // Notification channels exist only from Android O. Creating a channel id that already
        // exists does not duplicate it, so this step can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getApplicationContext().getString(R.string.notification_channel);
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        getApplicationContext().getResources(),
                        R.mipmap.yukan_icon))
                .setSmallIcon(R.drawable.icon_hands)
                .setContentTitle(heading)
                .setTicker(getApplicationContext().getText(R.string.app_name))
                .setContentText(body)
                .setContentIntent(clickPendingIntent)
                .setOngoing(false)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(notificationId, builder.build());
    }

    final void processNotifications() {
        Context ctx = getApplicationContext();

        if ((notifications != null) && (deliveredNotifications != null)) {
            try {
                Log.d("notifis", notifications.toString());

                boolean notificationDelivered = false;
                // Only the first notification is handled
                JSONObject notification = notifications.getJSONObject(0);

                // An empty notifications array throws on index 0 and lands in the outer catch, as
                // do missing id or textList keys.
                String notificationId = notification.getString("id");

                JSONArray textList = notification.getJSONArray("textList");

                // Linear scan for a delivered entry with the same notificationId. For example, id
                // "n1" with a delivered entry for "n1" skips everything below.
                for (int i = 0; i < deliveredNotifications.length(); i++) {
                    JSONObject delivered = deliveredNotifications.getJSONObject(i);
                    if (delivered.getString("notificationId").equals(notificationId)) {
                        notificationDelivered = true;
                        break;
                    }
                }

                if (!notificationDelivered) {
                    for (int i = 0; i < textList.length(); i++) {
                        JSONObject text = textList.getJSONObject(i);
                        String langCode = text.getString("langcode");
                        // Only the first text whose langcode equals the app's lang_code resource
                        // is used. With no match, nothing is posted.
                        if (langCode.equals(ctx.getString(R.string.lang_code))) {

                            JSONObject params = new JSONObject();
                            try {
                                params.put("notificationId", notificationId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The delivery POST carries only notificationId. The matching text
                            // goes to NotificationIdListener, and NotificationErrorListener22
                            // receives any failure.
                            ApiClient.getInstance(ctx).request(
                                Request.Method.POST,
                                deliveryUrl,
                                params,
                                new NotificationIdListener(this, text),
                                new NotificationErrorListener22(this)
                            );
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context ctx = getApplicationContext();
        // Two requests are made: one for all notifications and one for this user's deliveries.
        // Each gets listeners constructed with this worker.
        String url = ctx.getString(R.string.api_url) + "notifications/list";

        ApiClient apiClient = ApiClient.getInstance(ctx);

        apiClient.request(
            Request.Method.GET,
            url,
            null,
            new NotificationsResponseListener(this),
            new NotificationIgnoreErrorListener(this)
        );
        apiClient.requestArray(
                Request.Method.GET,
                deliveryUrl,
                null,
                new NotificationArrayListener(this),
                new NotificationErrorListener2(this)
        );
        // Success is reported regardless of how either request turns out.
        return ListenableWorker.Result.success();
    }
}
