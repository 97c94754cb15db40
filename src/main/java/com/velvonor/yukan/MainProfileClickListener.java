/*
 * Opens ProfileActivity from the navigation drawer, closing the drawer first so that it is already
 * shut when the user comes back.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

class MainProfileClickListener implements View.OnClickListener {
        final MainActivity activity;

        MainProfileClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // close the drawer
            activity.drawerLayout.closeDrawer(Gravity.LEFT | Gravity.START);
            // Start profile activity
            Intent intent = new Intent(activity, ProfileActivity.class);
            // MainActivity is not finished, so Back returns to it.
            activity.startActivity(intent);
        }
    }
