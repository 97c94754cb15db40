/*
 * Marks the intro as done and runs retryRunnable only if loading has already finished;
 * StartMainNavigationTask handles the opposite order.
 */
package com.velvonor.yukan;

class StartSplashReadyTask implements Runnable {
        final StartActivity activity;

        StartSplashReadyTask(StartActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.introDone = true;
            if (activity.loadingDone)
                activity.retryRunnable.run();
        }
    }
