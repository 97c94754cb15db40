/*
 * Connects the minute picker to TimingFragment. The position passes through unconverted, so
 * turning it into minutes happens in TimingFragment.
 */
package com.velvonor.yukan;

class MinutePagerListener implements TimePickerViewPager.PickerListener {
    final TimingFragment owner;

    MinutePagerListener(TimingFragment timingFragment) {
        owner = timingFragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Forwards the picked index to TimingFragment.setMinute.
        owner.setMinute(position);
    }
}
