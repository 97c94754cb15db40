/*
 * Launches DisconnectActivity from the causes screen with the saved selected time in the
 * "disconnect-time" extra. It is started for a result with request code 1.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class OpenDisconnectListener implements View.OnClickListener {

    final CausesFragment fragment;

    OpenDisconnectListener(CausesFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedPreferences = fragment.getActivity().getApplicationContext()
                .getSharedPreferences(fragment.getString(R.string.app_preferences),
                        Context.MODE_PRIVATE);
        Intent intent = new Intent(fragment.getActivity(), DisconnectActivity.class);
        // When no time has been saved yet, 30 is sent.
        intent.putExtra("disconnect-time", sharedPreferences
                .getInt(fragment.getString(R.string.selected_time_pref), 30));
        // Starting through the activity sends the result to the activity's onActivityResult, not
        // to the fragment's.
        fragment.getActivity().startActivityForResult(intent, 1);
    }
}
