/*
 * A click in ConfigActivity opens a dialog with one email field. OK hands that field to
 * ChangeEmailOkListener, which checks the address and sends it, and Cancel just closes the dialog.
 */
package com.velvonor.yukan;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class ChangeEmailClickListener implements View.OnClickListener {
        final ConfigActivity activity;

        ChangeEmailClickListener(ConfigActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // show dialog to enter email
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.change_email));

            // Set up the input
            final EditText emailInput = new EditText(activity);
            // The email variation brings up an email keyboard, and the 64-character filter stops
            // typed or pasted input at that length, so a longer value cannot be sent from here.
            emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            builder.setView(emailInput);

            // Set up the buttons
            builder.setPositiveButton(activity.getString(R.string.ok), new ChangeEmailOkListener(this, emailInput));
            builder.setNegativeButton(activity.getString(R.string.cancel), new ChangeEmailCancelListener(this));

            builder.show();
        }
    }
