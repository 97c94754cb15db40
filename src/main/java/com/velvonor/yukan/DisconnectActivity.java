/*
 * Runs a timed disconnect session: a countdown with clock-hand animations, a silenced ringer, and
 * server reports on how the session went. onCreate builds the completed and popup fragments, the
 * countdown and both animators. It also fetches the chosen project's title. onRestartRequested
 * starts the launch animation and the countdown, then calls startConnection, which silences the
 * ringer and POSTs a new connection. sendStatus later reports "completed" or "unsuccessful"
 * against that connection. restoreRinger undoes the silencing on completion, cancel and destroy.
 */
package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.TimeFormatter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DisconnectActivity extends AppCompatActivity implements DisconnectPopupFragment.PopupCallback, CompletedFragment.CompletedFragmentListener {

    /**
     * Result panel: shown from launch, updated with the remaining time on each refresh, and set to
     * state 2 when a session is cancelled.
     */
    CompletedFragment completedFragment;
    DisconnectPopupFragment popupFragment;
    /**
     * Session length in minutes, taken from the "disconnect-time" extra with a default of 30. It
     * sizes the countdown, resets the display on cancel and is sent as "goal".
     */
    private int disconnectMinutes;
    private TextView timeText;
    private View backButton;
    private AudioManager audioManager;
    /**
     * Ringer mode captured in onCreate before startConnection switches to silent, so restoreRinger
     * can put the user's own setting back.
     */
    private int originalRingerMode;

    private ValueAnimator launchAnimator;
    private ValueAnimator finishAnimator;

    View minuteHand;
    View hourHand;
    View powerBackground;

    /**
     * Clock time as fractional values filled by readClockTime, so the hands can sit between marks;
     * hours is on a 12-hour dial.
     */
    private float hours;
    private float minutes;
    private float seconds;

    View popupContainer;
    View screenContent;

    Handler handler = new Handler();
    /**
     * Focus state from the previous callback, so onWindowFocusChanged can tell a real gain of
     * focus from a repeated one.
     */
    boolean windowFocused = false;
    boolean rotating = false;
    /**
     * When set, the next gain of focus starts animateHands instead of waiting for another trigger.
     */
    boolean pendingRotation = false;
    /**
     * True while a countdown session runs. It decides what back, leaving the app, focus changes
     * and destroy do.
     */
    boolean timerRunning = false;
    /**
     * Divides the countdown length; at 1 a 30-minute session counts down 1,800,000 ms.
     */
    int timerDivisor = 1;

    /**
     * Set by startConnection. Leaving afterwards returns RESULT_FIRST_USER instead of
     * RESULT_CANCELED.
     */
    private boolean started = false;

    /**
     * Built only in startConnection; sendStatus appends "/" plus connectionId to it, so it must
     * not run before a connection was started.
     */
    private String connectionsUrl;
    String projectTitle;
    String projectId;
    /**
     * Filled asynchronously by ConnectionResponseListener once the connection POST is answered.
     */
    String connectionId;

    private long remainingMillis;
    private CountDownTimer countDownTimer;

    private AlphaAnimation fadeAnimation;
    ScaleAnimation scaleAnimation;
    TranslateAnimation translateAnimation;
    AnimationSet zoomAnimationSet;
    NotificationManager notificationManager;


    Runnable timerRunnable = new DisconnectRefreshTask(this);

    // BEGIN RUNTIME VIEW OPERATIONS

    void updateRemainingTime(long millis) {
        // Keeps the latest remaining time and pushes it to both the on-screen text and the
        // completed panel, so the two never disagree.
        remainingMillis = millis;
        displayTime(millis);
        completedFragment.showRemainingTime(millis);
    }

    public void setFullscreen(boolean systemBarsVisible) {
        // Starts from the current flags so bits set elsewhere survive. It always adds the stable,
        // hide-navigation, low-profile and fullscreen layout flags before toggling the immersive
        // ones.
        int current = getWindow().getDecorView().getSystemUiVisibility();
        int options = current |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
        options |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int stickyOptions = current | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // true clears the immersive flags so the system bars show again, false hides them
        int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        options = systemBarsVisible ? options & ~immersiveFlags : options | immersiveFlags;
        getWindow().getDecorView().setSystemUiVisibility(options);
    }

    @Override
    public void onConfirm() {
        // Only hides the popup; timerRunning and the countdown are left alone, so the session
        // continues.
        popupFragment.hide();
    }

    @Override
    public void onCancel() {
        // Stops the countdown first so no further tick overwrites the reset text. For a 30-minute
        // session the display returns to the full 30 minutes.
        timerRunning = false;
        countDownTimer.cancel();

        displayTime(TimeUnit.MINUTES.toMillis(disconnectMinutes));

        popupFragment.hide();
        completedFragment.setState(2);
        completedFragment.show();
        backButton.setVisibility(View.VISIBLE);

        // Reports the failure to the server before restoring the ringer; both run even if the
        // report fails.
        sendStatus("unsuccessful");
        restoreRinger();
    }

    @Override
    public void onRestartRequested() {
        // Hides the result panel and enters immersive mode before the timer starts, so the session
        // runs full screen with no back button.
        completedFragment.hide();
        setFullscreen(false);
        backButton.setVisibility(View.GONE);
        timerRunning = true;
        launchAnimator.start();
        countDownTimer.start();

        startConnection();
    }

    final void finishCompleted() {
        // Ends a successful session: ringer back to its original mode, then a "completed" status
        // for the current connection.
        restoreRinger();

        sendStatus("completed");
    }

    @Override
    public void onBackPressed() {
        // During a session, back toggles the confirmation popup instead of leaving; only without a
        // running timer does it finish with a result.
        if (timerRunning) {
            if (isPopupVisible()) {
                onConfirm();
            } else {
                showPopup();
            }
        } else {
            setResult(started ? RESULT_FIRST_USER : RESULT_CANCELED);
            finish();
        }
    }

    // END RUNTIME VIEW OPERATIONS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Do-Not-Disturb access is only checkable on Android N and later. Without it, the settings
        // screen is opened but setup continues at once, because startActivity does not wait.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(!notificationManager.isNotificationPolicyAccessGranted()) {
                // No access to Do-Not-Disturb settings yet.
                // We should request it in settings
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalRingerMode = audioManager.getRingerMode();

        // Find views in activity layout
        timeText = findViewById(R.id.time_remaining_text);

        // Set initial values
        disconnectMinutes = getIntent().getIntExtra("disconnect-time", 30);
        // The full session length is shown before anything starts, e.g. 30 minutes for the default
        // extra.
        displayTime(TimeUnit.MINUTES.toMillis(disconnectMinutes));
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new DisconnectBackClickListener(this));

        final FragmentManager completedManager = getSupportFragmentManager();

        // Create and register completed dialog
        completedFragment = new CompletedFragment();
        // The panel is seeded with the full length and marked to start shown, and its container is
        // made visible, so it is the first thing seen.
        completedFragment.showRemainingTime(TimeUnit.MINUTES.toMillis(disconnectMinutes));
        completedFragment.setDuration(500);
        completedFragment.setInterpolator(new AccelerateInterpolator());
        FragmentTransaction completedTransaction = completedManager.beginTransaction();
        completedTransaction.replace(R.id.completed_container, completedFragment);
        completedTransaction.commit();

        completedFragment.setStartShown(true);

        findViewById(R.id.completed_container).setVisibility(View.VISIBLE);

        // Create and register popup dialog
        popupFragment = new DisconnectPopupFragment();
        popupContainer = findViewById(R.id.popup_container);

        // The visibility listener is attached before the fragment is committed, so it is in place
        // for the first show or hide.
        popupFragment.setUpdateListener(new DisconnectVisibilityListener(this));
        popupFragment.setDuration (500);
        final FragmentTransaction popupTransaction = completedManager.beginTransaction();
        popupTransaction.replace(R.id.popup_container, popupFragment);
        popupTransaction.commit();

        // Find more views
        screenContent = findViewById(R.id.screen_disconnect_content);
        minuteHand = findViewById(R.id.hand_minute);
        hourHand = findViewById(R.id.hand_hour);

        // Ticks every 1000 ms over the session length divided by timerDivisor.
        countDownTimer = new DisconnectCountdown(this, TimeUnit.MINUTES.toMillis(disconnectMinutes) / timerDivisor, 1000);

        // Calculate rotation needed for current clock time
        readClockTime();
        // The launch turns each hand forward from its current angle to the real time. When the
        // target is behind the start, the turn wraps past 360. Example: minute hand at 300° and 15
        // minutes past the hour gives an end of 90°, so the rotation is (360 - 300) + 90 = 150°
        // instead of -210°.
        float minuteStart = minuteHand.getRotation();
        float hourStart = hourHand.getRotation();
        float minuteEnd = minutes / 60 * 360;
        float hourEnd = hours / 12 * 360;

        float minuteRotation = minuteEnd - minuteStart;
        float hourRotation = hourEnd - hourStart;

        if (minuteEnd < minuteStart) {
            minuteRotation = (360 - minuteStart) + minuteEnd;
        }
        if (hourEnd < hourStart) {
            hourRotation = (360 - hourStart) + hourEnd;
        }

        // Create animation objects - for launch, this will rotate hands to current time
        launchAnimator = ValueAnimator.ofFloat(0f, 1f);
        launchAnimator.setDuration(1000);
        launchAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Cloned before any listener is attached, so the finish animator shares the 1000 ms
        // duration and interpolator but not the launch's rotation or end listeners.
        finishAnimator = launchAnimator.clone();

        launchAnimator.addUpdateListener(new RotationUpdateListener(this, minuteStart, minuteRotation, hourStart, hourRotation));

        launchAnimator.addListener(new DisconnectAnimatorListener(this));
        finishAnimator.addListener(new DisconnectAnimationEndListener(this));

        // Setup toggle button and background margin
        View powerButton = findViewById(R.id.button_power);
        powerButton.setOnClickListener(new DisconnectToggleListener(this));
        powerBackground = findViewById(R.id.background_power);
        final ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) powerBackground.getLayoutParams();
        // The layout draws under the navigation bar, so the background's bottom margin adds the
        // system navigation_bar_height dimension to keep it above the bar.
        backgroundLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.screen_disconnect_margin_bottom)
                + getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen","android"));

        // Configured to fade from full to half opacity over 10 seconds and to hold the faded state
        // after it ends.
        fadeAnimation = new AlphaAnimation(1, 0.5f);
        fadeAnimation.setDuration(10000);
        fadeAnimation.setInterpolator(new DecelerateInterpolator());
        fadeAnimation.setFillAfter(true);

        // Set onLayoutChange listener in order to calculate dynamic zoom properties with known sizes
        View layoutView = findViewById(R.id.layout_disconnect);

        // View sizes are zero until layout, so the zoom animation is built in a layout listener
        // once real sizes exist.
        layoutView.addOnLayoutChangeListener(new LayoutChangeAnimator(this, layoutView, powerButton, backgroundLayoutParams));

        // Find and fill title of current branch
        TextView titleText = findViewById(R.id.project_title_text);
        titleText.setText("");

        final Context context = getApplicationContext();

        SharedPreferences sharedPref = context.getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
        projectId = sharedPref.getString(getString(R.string.cause_selected_pref), "");
        // The title is fetched only when a project id was stored; otherwise the title view keeps
        // the empty text set above.
        if (!projectId.equals("")) { // User has selected a branch to donate to
            String branchUrl = context.getString(R.string.api_url) + "projects/" + projectId + "/text?lang=" + context.getString(R.string.lang_code);
            JsonObjectRequest branchRequest = new JsonObjectRequest(
                    Request.Method.GET, branchUrl, null,
                    new TitleResponseListener(this, titleText),
                    new DisconnectErrorListener(this));

            ApiClient.getInstance(context).getRequestQueue().add(branchRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown here stops further ticks after the activity is destroyed.
        notificationManager.cancel(102);
        // A session still running ends with the screen: the countdown stops and the ringer returns.
        countDownTimer.cancel();
        if (timerRunning) restoreRinger();
        super.onDestroy();
    }
    public void restoreRinger(){
        // Clears the show-when-locked and turn-screen-on flags that startConnection set, by
        // writing 0 under the same mask.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        try {
            // On Android N and later, changing the ringer mode without Do-Not-Disturb access can
            // throw SecurityException. The broad catch keeps that from crashing the activity.
            audioManager.setRingerMode(originalRingerMode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving the app mid-session cancels it, reporting "unsuccessful", then posts an ongoing,
        // maximum-priority notification that reopens this activity with the retry message.
        if (timerRunning) {
            onCancel();
            Intent notificationIntent = new Intent(this, DisconnectActivity.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);

            // Android O and later require a notification channel before a notification can post to
            // it; creating an existing channel again has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "activity_status";
                CharSequence name = getString(R.string.activity_status_channel);

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MAX);

                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DisconnectActivity.this, "activity_status");
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.yukan_icon));
            mBuilder.setSmallIcon(R.drawable.icon_hands);
            mBuilder.setContentTitle(getText(R.string.app_name));
            mBuilder.setTicker(getText(R.string.app_name));
            mBuilder.setContentText(getString(R.string.message_retry));
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setOngoing(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            // Vibration timings in milliseconds, alternating off and on and starting with a 0 ms
            // wait.
            long[] pattern = {0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500};
            mBuilder.setVibrate(pattern);
            Notification notification = mBuilder.build();

            notificationManager.notify(101, notification);

        } else {
            notificationManager.cancel(102);
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on a change into focus. Losing focus while the popup is open dismisses it
        // through onConfirm, which leaves the session running.
        if (hasFocus && !windowFocused) {
            screenContent.clearAnimation();
            if (pendingRotation) {
                pendingRotation = false;
                animateHands();
            }

            // System bars are shown only when no session is running.
            setFullscreen(!timerRunning);

            // Returning to the app clears every notification from this app, including the one
            // posted when the user left.
            notificationManager.cancelAll();
        } else {
            if (isPopupVisible()) {
                onConfirm();
            }
        }

        windowFocused = hasFocus;
    }

    final void setHandAngles() {
        // Places the hands at the stored clock time without animation. At 3:30 the minutes give
        // 30/60 × 360 = 180° and the hours give 3.5/12 × 360 = 105°.
        float minDeg = (minutes / 60) * 360;
        float hourDeg = (hours / 12) * 360;

        minuteHand.setRotation(minDeg);
        hourHand.setRotation(hourDeg);
    }

    final void animateHands() {
        rotating = false;

        float minuteStart = minuteHand.getRotation();
        float hourStart = hourHand.getRotation();
        // Turns the hands forward to fixed targets of 45° and 310°. Targets behind the start wrap
        // by 360, so a minute hand at 90° turns 405 - 90 = 315°.
        float minuteRotation = 45f - minuteStart;
        float hourRotation = 310f - hourStart;

        if (45f < minuteStart) {
            minuteRotation = 405f - minuteStart;
        }

        if (310f < hourStart) {
            hourRotation = 670f - hourStart;
        }

        float handHeight = hourHand.getHeight();
        final ViewGroup.MarginLayoutParams hourHandLayout = (ViewGroup.MarginLayoutParams) hourHand.getLayoutParams();
        float handTopMargin = hourHandLayout.topMargin;

        // The hand height and top margin are captured now, while the layout is settled, and handed
        // to the update listener together with the layout params it changes.
        finishAnimator.addUpdateListener(new DisconnectAnimationListener(this, minuteStart, minuteRotation, hourStart, hourRotation, handHeight, handTopMargin, hourHandLayout));
        finishAnimator.start();
    }

    final void readClockTime() {
        // HOUR is the 12-hour field, and each unit gets the smaller one's fraction. At 14:45:30
        // this gives seconds 30, minutes 45.5 and hours 2 + 45.5/60 ≈ 2.76.
        Calendar now = Calendar.getInstance();
        seconds = now.get(Calendar.SECOND);
        minutes = now.get(Calendar.MINUTE) + seconds / 60;
        hours = now.get(Calendar.HOUR) + minutes / 60;
    }

    public void startConnection() {
        started = true;
        // Lets the session screen show over the lock screen and wake the display; restoreRinger
        // clears the same two flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        try{
            // Silencing can throw without Do-Not-Disturb access; the exception is logged and the
            // connection is still posted.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } catch (Exception e){
            e.printStackTrace();
        }

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("goal", disconnectMinutes);
            requestBody.put("status", "inprogress");
            requestBody.put("projectId", projectId);
            requestBody.put("app_version", 44);
            requestBody.put("android_version", Build.VERSION.SDK_INT);
            requestBody.put("device_manufacturer", Build.MANUFACTURER);
            requestBody.put("device_model", Build.MODEL);

            // has_ddm_permission is included only on Android N and later, where access can be
            // checked; older devices send the body without it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    requestBody.put("has_ddm_permission", true);
                } else {
                    requestBody.put("has_ddm_permission", false);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
        String userId = sharedPref.getString(getString(R.string.user_id_pref), "");
        // Stored for sendStatus, which needs the same base URL to address this connection.
        connectionsUrl = getString(R.string.api_url) + "yukaners/" + userId + "/connections";
        String updUrl = connectionsUrl + "?access_token=" + sharedPref.getString(getString(R.string.token_pref), "");

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, updUrl, requestBody,
                new ConnectionResponseListener(this),
                new DisconnectErrorListener2(this));

        ApiClient.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Needs connectionsUrl from startConnection and connectionId from the POST reply, because both
     * are joined into the PUT URL.
     */
    private void sendStatus(String status) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
        String updUrl = connectionsUrl + "/" + connectionId + "?access_token=" + sharedPref.getString(getString(R.string.token_pref), "");

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT, updUrl, requestBody,
                new DisconnectResponseListener(this),
                new ReconnectErrorListener(this));

        ApiClient.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    private void displayTime(long millis) {
        // Formats with TimeFormatter and the flag true, then logs the string under the
        // "DisconnectActivity" tag for debugging.
        String remainingString = TimeFormatter.format(millis, true);
        timeText.setText(remainingString);
        Log.d("DisconnectActivity", "TimeText value: " + remainingString);
    }

    public boolean isPopupVisible() {
        // Popup state is read from its container's visibility, which showPopup sets to VISIBLE.
        return popupContainer.getVisibility() == View.VISIBLE;
    }

    public void showPopup() {
        // Clears any running animation on the screen content before the popup appears over it.
        screenContent.clearAnimation();
        popupContainer.setVisibility(View.VISIBLE);
        popupFragment.show();
    }
}
