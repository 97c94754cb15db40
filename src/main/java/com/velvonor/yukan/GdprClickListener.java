/*
 * Opens GDPRConstraintsActivity from the sign-in screen with the read-GDPR extra set to true,
 * without finishing SignInActivity, so back returns to it.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class GdprClickListener implements View.OnClickListener {

    final SignInActivity activity;

    GdprClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent gdprIntent = new Intent(activity, GDPRConstraintsActivity.class);
        gdprIntent.putExtra(activity.getString(R.string.read_gdpr_intent_extra_key), true);
        activity.startActivity(gdprIntent);
    }
}
