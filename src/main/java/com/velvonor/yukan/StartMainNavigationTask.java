/*
 * Marks loading as done. When the intro is also done and MainActivity is not already active, it
 * starts MainActivity or GDPRConstraintsActivity depending on the stored acceptance flag, then
 * finishes StartActivity.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;

class StartMainNavigationTask implements Runnable {
        final StartActivity activity;

        StartMainNavigationTask(StartActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadingDone = true;
            if (activity.introDone && !MainActivity.isActive) {
                Intent nextIntent;
                boolean gdprAccepted = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.app_preferences), Context.MODE_PRIVATE).getBoolean(activity.getString(R.string.gdpr_compliance_accepted_pref), false);
                // A missing flag counts as not accepted, so a fresh install goes to
                // GDPRConstraintsActivity.
                if (gdprAccepted)
                    nextIntent = new Intent(activity, MainActivity.class);
                else nextIntent = new Intent(activity, GDPRConstraintsActivity.class);
                // These flags start the next activity in a new task that replaces the current one,
                // so Back cannot return to the start screen.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(nextIntent);
                activity.finish();
            }
        }
    }
