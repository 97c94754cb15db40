package com.velvonor.yukan;

class MinutePagerListener implements TimePickerViewPager.PickerListener {
    final TimingFragment owner;

    MinutePagerListener(TimingFragment timingFragment) {
        owner = timingFragment;
    }

    @Override
    public void onHourSelected(int i) {
        // Forwards the picked index to TimingFragment.setMinute.
        owner.setMinute(i);
    }
}
