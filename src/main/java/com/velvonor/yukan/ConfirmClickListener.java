/*
 * Click listener that calls the given PopupCallback's onConfirm each time its view is tapped. It
 * also keeps a reference to the owning DisconnectPopupFragment.
 */
package com.velvonor.yukan;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DisconnectPopupFragment owner;
    final DisconnectPopupFragment.PopupCallback listener;

    ConfirmClickListener(DisconnectPopupFragment owner, DisconnectPopupFragment.PopupCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onConfirm();
    }}
