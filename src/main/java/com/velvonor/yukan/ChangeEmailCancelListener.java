/*
 * Negative button of the change-email dialog; cancelling closes the dialog without sending
 * anything to the server.
 */
package com.velvonor.yukan;

import android.content.DialogInterface;

class ChangeEmailCancelListener implements DialogInterface.OnClickListener {
        final ChangeEmailClickListener dialogOwner;

        ChangeEmailCancelListener(ChangeEmailClickListener dialogOwner) {
            this.dialogOwner = dialogOwner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
