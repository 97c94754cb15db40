package com.velvonor.yukan;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

class ChangePasswordClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    ChangePasswordClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds and shows the password dialog. The EditText is created here and shared with the OK
     * listener, which reads its text.
     */
    @Override
    public void onClick(View v) {
        // 1. Instantiate a dialog builder with its constructor
        androidx.appcompat.app.n.a_2 builder = new androidx.appcompat.app.n.a_2(activity);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.a(activity.getString(R.string.change_password));
        final EditText passwordInput = new EditText(activity);

        // Set up the input
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps the password at 32 characters, and the input type masks it as it is typed.
        passwordInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32)
        });
        builder.b(passwordInput);

        builder.b(activity.getString(R.string.ok), new PasswordOkListener(this, passwordInput));
        builder.a(activity.getString(R.string.cancel), new DialogCancelListener(this));

        builder.c();
    }
}
