/*
 * Leaves the login screen for MainActivity when GDPR acceptance is recorded in the app
 * preferences, and for GDPRConstraintsActivity otherwise.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class LoginNavigationTask implements Runnable {

  final LoginActivity activity;

  LoginNavigationTask(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    SharedPreferences preferences = activity.getApplicationContext()
        .getSharedPreferences(activity.getString(R.string.app_preferences), Context.MODE_PRIVATE);
    // An absent preference reads as false, so a user with no stored answer goes to the GDPR
    // screen.
    boolean gdprCompliance = preferences.getBoolean(
        activity.getString(R.string.gdpr_compliance_accepted_pref), false);
    Intent nextActivity;
    if (gdprCompliance)
      nextActivity = new Intent(activity, MainActivity.class);
    else nextActivity = new Intent(activity, GDPRConstraintsActivity.class);
    // Clearing the task leaves the next activity alone in the stack, so back cannot return to
    // login.
    nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(nextActivity);
    activity.finish();
  }
}
