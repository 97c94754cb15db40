/*
 * Click handler bound to one page of the hour adapter: a tap smoothly scrolls the pager to that
 * page. The position is fixed when the listener is created, so each page needs its own instance.
 */
package com.velvonor.yukan;

import android.view.View;

class PositionClickListener implements  View.OnClickListener {
    final TimePickerViewPager.HourPagerAdapter owner;
    final int position;

    PositionClickListener(TimePickerViewPager.HourPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(position, true);
    }
}
