/*
 * Scrolls the sponsor strip by one logo step on each run and posts itself again on the same
 * handler 6 seconds later.
 */
package com.velvonor.yukan;

import android.os.Handler;

class HorizontalAutoScrollTask implements Runnable {
        final SponsorLogoListener scroller;
        final int[] position;
        final Handler handler;

        HorizontalAutoScrollTask(SponsorLogoListener scroller, int[] position, Handler handler) {
            this.scroller = scroller;
            this.position = position;
            this.handler = handler;
        }

        @Override
        public void run() {
            // The shared counter maps to 0, 1, 2, 0 and so on; with width 100 and margin 10,
            // offsets are 0, 110 and 220, and the fourth run scrolls back to 0.
            int nLogos = position[0] % 3;
            scroller.scrollView.smoothScrollTo((scroller.logoWidth + scroller.logoMargin)*nLogos, 0);
            position[0]++;
            // scroll every 6 seconds
            handler.postDelayed(this, 6000);
        }
    }
