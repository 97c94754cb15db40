/*
 * Runnable that starts the given intent, then finishes SplashActivity so the splash screen is not
 * left in the back stack.
 */
package com.velvonor.yukan;

import android.content.Intent;

class SplashNavigationTask implements Runnable {
  
  final SplashActivity activity;
  final Intent intent;

  SplashNavigationTask(SplashActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run() {
    activity.startActivity(intent);
    activity.finish();
  }

}
