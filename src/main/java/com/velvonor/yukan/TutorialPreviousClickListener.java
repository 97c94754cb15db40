/*
 * Moves the tutorial pager back one page. ViewPager clamps the index, so a click on the first page
 * stays there.
 */
package com.velvonor.yukan;

import android.view.View;

class TutorialPreviousClickListener
        implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialPreviousClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.pager.getCurrentItem();
        activity.pager.setCurrentItem(currentItem - 1);
    }
}
