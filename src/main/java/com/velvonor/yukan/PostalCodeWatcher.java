package com.velvonor.yukan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the postal code as it is typed, with the same check the OK button applies, so the field
 * shows why it would be refused.
 */
class PostalCodeWatcher implements TextWatcher {
    final ConfigActivity activity;

    PostalCodeWatcher(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.isPostalCodeValid();
    }
}
