/*
 * Closes the consent activity on click without saving any acceptance.
 */
package com.velvonor.yukan;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final GDPRConstraintsActivity activity;

    CloseClickListener(GDPRConstraintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
