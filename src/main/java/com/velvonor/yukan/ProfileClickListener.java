package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final TimingFragment owner;

    ProfileClickListener(TimingFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        // Builds an intent for ProfileActivity from owner.getContext() and starts it through owner.
        Intent intent = new Intent(owner.getContext(), ProfileActivity.class);
        owner.startActivity(intent);
    }}
