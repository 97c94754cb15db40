package com.velvonor.yukan;

class MinutePagerListener implements TimePickerViewPager.PickerListener {
    final TimingFragment owner;

    MinutePagerListener(TimingFragment timingFragment) {
        owner = timingFragment;
    }

    @Override
    public void onHourSelected(int i) {
        // Forwards the picked index through TimingFragment's static accessor.
        TimingFragment.access$200(owner, i);
    }
}
