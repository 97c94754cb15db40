package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final TimingFragment owner;

    ProfileClickListener(TimingFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        // Builds an intent for ProfileActivity using owner.k() as context and hands it to owner.a.
        Intent intent = new Intent(owner.k(), ProfileActivity.class);
        owner.a(intent);
    }}
