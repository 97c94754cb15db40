package com.velvonor.yukan;

import android.view.View;

/**
 * Forwards menu-button clicks to owner.callbacks, which is null once TimingFragment.onDetach() has run.
 */
class MenuButtonClickListener implements View.OnClickListener {
    final TimingFragment owner;

    MenuButtonClickListener(TimingFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        owner.callbacks.onMenuClicked();
    }}
