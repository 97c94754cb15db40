package com.velvonor.yukan;

import android.os.CountDownTimer;

/**
 * Session countdown. Each tick shows the time left; at the end the session stops and the hands
 * play their finishing turn, at once while the screen has focus, else when it next gains focus.
 */
class DisconnectCountdown extends CountDownTimer {
    final DisconnectActivity activity;

    DisconnectCountdown(DisconnectActivity activity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.updateRemainingTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        activity.timerRunning = false;
        if (activity.windowFocused) {
            activity.animateHands();
        } else {
            activity.pendingRotation = true;
        }
    }
}
