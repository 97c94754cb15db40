/*
 * Scroller that gives every scroll the fixed duration passed to its constructor, whatever duration
 * the caller asks for.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 600;

    public DurationScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded in favour of the stored one, so a pager using this
        // scroller always animates at one speed.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
