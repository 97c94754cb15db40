/*
 * Button handler on TestActivity that opens DiaryActivity with an explicit intent; TestActivity
 * stays below it on the back stack.
 */
package com.velvonor.yukan;

import android.content.Intent;
import android.view.View;

class OpenDiaryListener implements View.OnClickListener {
    final TestActivity activity;

    OpenDiaryListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DiaryActivity.class);
        activity.startActivity(intent);
    }
}
