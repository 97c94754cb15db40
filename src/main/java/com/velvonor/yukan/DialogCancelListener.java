/*
 * Negative-button handler for the change-password dialog: it cancels the dialog, and no request is
 * sent.
 */
package com.velvonor.yukan;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ChangePasswordClickListener owner;

    DialogCancelListener(ChangePasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
