/*
 * Advances the tutorial pager one page. ViewPager clamps the index, so a click on the last page
 * stays there.
 */
package com.velvonor.yukan;

import android.view.View;

class TutorialNextClickListener
        implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialNextClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.pager.getCurrentItem();
        activity.pager.setCurrentItem(currentItem + 1);
    }
}
