/*
 * On click, opens the DisconnectActivity popup, but only while its timer is running; at any other
 * time the click is ignored.
 */
package com.velvonor.yukan;

import android.view.View;

class DisconnectToggleListener implements View.OnClickListener {

    final DisconnectActivity activity;

    DisconnectToggleListener(final DisconnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.timerRunning) {
            activity.showPopup();
        }
    }
}
