/*
 * Records that the user accepted the consent screen, then opens the main screen. It saves the
 * acceptance as a true boolean in the app's private preferences file. It then starts MainActivity
 * as the only activity of a fresh task and finishes this activity, so the consent screen is not
 * left behind it.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Allows access to the app once the compliance has been accepted
 */

class AcceptGdprClickListener implements View.OnClickListener {

    final GDPRConstraintsActivity activity;

    AcceptGdprClickListener(final GDPRConstraintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedPreferences = activity.getApplicationContext()
                .getSharedPreferences(activity.getString(R.string.app_preferences),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(activity.getString(R.string.gdpr_compliance_accepted_pref), true);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so MainActivity already sees the flag when it starts.
        editor.apply();
        Intent mainIntent = new Intent(activity, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK removes the existing activities of the task before
        // MainActivity starts.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
