/*
 * Connects the hour picker to TimingFragment. The position passes through unconverted, so any
 * mapping from position to hours happens in TimingFragment.
 */
package com.velvonor.yukan;

class HourPagerListener implements TimePickerViewPager.PickerListener {
    final TimingFragment owner;

    HourPagerListener(TimingFragment timingFragment) {
        owner = timingFragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Forwards the picked index to TimingFragment.setHour.
        owner.setHour(position);
    }
}
