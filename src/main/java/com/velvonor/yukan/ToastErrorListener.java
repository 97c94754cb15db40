package com.velvonor.yukan;

import android.widget.Toast;

/**
 * Shows a long generic error toast when saving the location fails.
 */
class ToastErrorListener implements c.a.a.s.a_2 {
    final SaveLocationClickListener clickListener;

    ToastErrorListener(SaveLocationClickListener saveLocationClickListener) {
        clickListener = saveLocationClickListener;
    }

    @Override
    public void a(c.a.a.x error) {
        Toast.makeText(clickListener.activity, R.string.error, 1).show();
    }
}
