/*
 * Refreshes the clock hands once a second: each run reads the time, sets the hand angles and
 * reposts itself. Once the activity's rotating flag is false the chain stops, and it must be
 * posted again to resume.
 */
package com.velvonor.yukan;

class DisconnectRefreshTask implements Runnable {
    final DisconnectActivity activity;

    DisconnectRefreshTask(DisconnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rotating) {
            activity.readClockTime();
            activity.setHandAngles();
            activity.handler.postDelayed(this, 1000);
        }
    }
}
