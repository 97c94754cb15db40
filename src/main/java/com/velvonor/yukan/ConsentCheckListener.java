/*
 * Copies the agreement checkbox's state onto the given button: the button is enabled while the box
 * is checked and disabled as soon as it is unchecked. The button's state before the first change
 * is up to whoever sets it up.
 */
package com.velvonor.yukan;

import android.widget.Button;
import android.widget.CompoundButton;

/**
 * Enables the button while the agreement is checked
 */

class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GDPRConstraintsActivity activity;
    final Button button;

    ConsentCheckListener(GDPRConstraintsActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        this.button.setEnabled(checked);
    }
}
