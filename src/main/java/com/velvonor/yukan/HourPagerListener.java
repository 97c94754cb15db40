package com.velvonor.yukan;

class HourPagerListener implements TimePickerViewPager.PickerListener {
    final TimingFragment owner;

    HourPagerListener(TimingFragment timingFragment) {
        owner = timingFragment;
    }

    @Override
    public void onHourSelected(int i) {
        // Forwards the picked index to TimingFragment.setHour.
        owner.setHour(i);
    }
}
