/*
 * Passes a click to the hosting activity's back handling, so CauseDetailFragment's back button
 * behaves like the system back key.
 */
package com.velvonor.yukan;

import android.view.View;

/**
 * Simple click listener for CauseDetailFragment back press
 */

class BackClickListener implements View.OnClickListener {

    final CauseDetailFragment fragment;

    BackClickListener(CauseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
