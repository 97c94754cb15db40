/*
 * Updates the tutorial's buttons and mockup images when one of pages 0 to 7 is selected.
 */
package com.velvonor.yukan;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class TutorialPageChangeListener
        extends ViewPager.SimpleOnPageChangeListener {

    final TutorialActivity activity;

    TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 hides only the back button, and page 7 changes only the next and ok buttons, so
        // both keep whatever else the previous page left. Pages 1 to 6 set all three buttons.
        switch (position){
            case 0:
                activity.backButton.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                activity.backButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.okButton.setVisibility(View.GONE);
                break;
            case 7:
                activity.nextButton.setVisibility(View.GONE);
                activity.okButton.setVisibility(View.VISIBLE);
                break;
        }
        // Mockups cross-fade in both swipe directions. Page 4 hides connect, 5 shows connect and
        // hides disconnect, 6 shows disconnect and hides congrats, and 7 shows congrats. For
        // example, going back from 6 to 5 fades disconnect out and connect in. Pages 0 to 3 leave
        // alpha untouched.
        switch (position) {
            case 7:
                activity.animateAlpha(activity.mockupCongrats, 1f);
                break;
            case 6:
                activity.animateAlpha(activity.mockupDisconnect, 1f);
                activity.animateAlpha(activity.mockupCongrats, 0f);
                break;
            case 5:
                activity.animateAlpha(activity.mockupConnect, 1f);
                activity.animateAlpha(activity.mockupDisconnect, 0f);
                break;
            case 4:
                activity.animateAlpha(activity.mockupConnect, 0f);
                break;
        }
    }
}
