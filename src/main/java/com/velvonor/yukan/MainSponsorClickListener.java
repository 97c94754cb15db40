/*
 * Moves MainActivity's pager to its first page with smooth scrolling, but only while the
 * activity's touchable flag is set; otherwise the tap is ignored.
 */
package com.velvonor.yukan;

import android.view.View;

class MainSponsorClickListener implements View.OnClickListener {
        final MainActivity activity;

        MainSponsorClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.touchable)
                activity.screenPager.setCurrentItem(0, true);
        }
    }
