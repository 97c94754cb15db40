/*
 * Forwards a click on the back control to the activity's back handling, so it behaves like the
 * system back key.
 */
package com.velvonor.yukan;

import android.view.View;

class DisconnectBackClickListener
        implements View.OnClickListener {
    final DisconnectActivity activity;

    DisconnectBackClickListener(DisconnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
