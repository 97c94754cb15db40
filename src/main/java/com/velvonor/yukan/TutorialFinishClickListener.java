/*
 * Ends the tutorial on click by saving a finished flag in the app preferences and closing the
 * activity.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class TutorialFinishClickListener
        implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialFinishClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context ctx = activity.getApplicationContext();

        SharedPreferences settings =
                ctx.getSharedPreferences(
                        activity.getString(R.string.app_preferences),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(activity.getString(R.string.tutorial_finished_pref), true);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // readers see the flag right after finish.
        editor.apply();

        activity.finish();
    }
}
