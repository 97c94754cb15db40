/*
 * Sits between ProfileFragment's list and the host's scroll callbacks. Each scroll position is
 * shifted by the fixed offset, clamped at zero and reduced by the fragment's pendingScroll before
 * it is passed on. Down, up and cancel events pass through unchanged.
 */
package com.velvonor.yukan;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Callbacks for adjusting the scrolling of various elements
 */

class ScrollCallbacks implements ObservableScrollViewCallbacks {

    final ProfileFragment fragment;
    final int offset;
    final ObservableScrollViewCallbacks callbacks;

    ScrollCallbacks(ProfileFragment fragment, int offset, ObservableScrollViewCallbacks callbacks) {
        this.fragment = fragment;
        this.offset = offset;
        this.callbacks = callbacks;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int position = scrollY + offset;
        int adjustedScrollY = 0;
        if (position < 0) {
            position = 0;
        }
        int distance = position - fragment.pendingScroll;
        // Scrolling back above the pending amount lowers pendingScroll to the current position and
        // reports 0: with pending 400 and position 250, pending becomes 250, and a next position
        // of 270 reports 20.
        if (distance < 0) {
            if (fragment.pendingScroll > 0) {
                fragment.pendingScroll = position;
            }
        } else {
            // When the distance reaches scrollRange the shift is dropped: with offset 150, pending
            // 400 and range 200, a scrollY of 500 gives distance 250, so 250 is reported and
            // pending becomes 0.
            if (distance >= fragment.scrollRange) {
                fragment.pendingScroll = 0;
            }
            adjustedScrollY = distance;
        }
        callbacks.onScrollChanged(adjustedScrollY, firstScroll, dragging);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        callbacks.onUpOrCancelMotionEvent(scrollState);
    }

    @Override
    public void onDownMotionEvent() {
        callbacks.onDownMotionEvent();
    }
}
