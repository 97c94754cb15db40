package com.velvonor.yukan;

import android.view.View;

/**
 * Goes to the causes page; clicks do nothing while touchable is false.
 */
class MainButtonListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.touchable)
            activity.screenPager.setCurrentItem(1, true);
    }
}
