/*
 * Click listener that calls the given PopupCallback's onCancel each time its view is tapped. It
 * also keeps a reference to the owning DisconnectPopupFragment.
 */
package com.velvonor.yukan;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DisconnectPopupFragment owner;
    final DisconnectPopupFragment.PopupCallback listener;

    CancelClickListener(DisconnectPopupFragment owner, DisconnectPopupFragment.PopupCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onCancel();
    }}
