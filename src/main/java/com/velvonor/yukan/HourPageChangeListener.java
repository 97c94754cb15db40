/*
 * Reports the label nearest the centre to the pager's listener on every scroll frame, not only
 * when a page is selected.
 */
package com.velvonor.yukan;

import androidx.viewpager.widget.ViewPager;

class HourPageChangeListener implements ViewPager.OnPageChangeListener {
    final TimePickerViewPager pager;

    HourPageChangeListener(TimePickerViewPager pager) { this.pager = pager; }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Adding 0.5 rounds to the nearest page, and the modulo wraps onto the labels. With 24
        // labels, position 25 and offset 0.6, (25.6 + 0.5) % 24 = 2.1, which gives index 2.
        int index = (int) ((position + positionOffset + 0.5f) % pager.labels.size());
        pager.listener.onItemSelected(index);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
