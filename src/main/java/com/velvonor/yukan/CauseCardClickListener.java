/*
 * Forwards a tap on a cause card to the fragment's click listener, passing the card position and
 * the Workout that was built for that card.
 */
package com.velvonor.yukan;

import android.view.View;

import com.velvonor.yukan.a.Workout;

class CauseCardClickListener implements View.OnClickListener {
        final CauseCardFragment fragment;
        final int position;
        final Workout causeStats;

        CauseCardClickListener(CauseCardFragment fragment, int position, Workout causeStats) {
            this.fragment = fragment;
            this.position = position;
            this.causeStats = causeStats;
        }

        @Override
        public void onClick(View v) {
            // The fragment's listener is read at click time and may be unset, in which case the
            // tap does nothing.
            if (fragment.clickListener!=null)
                fragment.clickListener.onCauseClick(position, causeStats);
        }
    }
