/*
 * Opens a dialog with a single password field; OK passes that field to PasswordOkListener, which
 * sends it, and Cancel closes the dialog through DialogCancelListener. Both listeners get this
 * object, which gives them access to the activity.
 */
package com.velvonor.yukan;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class ChangePasswordClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    ChangePasswordClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1. Instantiate a dialog builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(activity.getString(R.string.change_password));
        final EditText passwordInput = new EditText(activity);

        // Set up the input
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The length filter stops input at 32 characters while typing, so the request never
        // carries a longer password.
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32)
        });
        builder.setView(passwordInput);

        // The EditText itself is handed over, so its text is read when OK is pressed, not when the
        // dialog is built.
        builder.setPositiveButton(activity.getString(R.string.ok), new PasswordOkListener(this, passwordInput));
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogCancelListener(this));

        builder.show();
    }
}
