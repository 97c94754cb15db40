/*
 * Wraps pager.measureSelectedView in a Runnable so the measurement can be posted to run later.
 */
package com.velvonor.yukan;

class PagerRefreshRunnable implements Runnable {
    final TimePickerViewPager pager;

    PagerRefreshRunnable(TimePickerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.measureSelectedView();
    }
}
