/*
 * Touch listener that consumes every touch by returning true, so nothing else handles touches on
 * the view it is attached to.
 */
package com.velvonor.yukan;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final RevealFragment owner;

    TouchBlocker(RevealFragment revealFragment) {
        owner = revealFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
