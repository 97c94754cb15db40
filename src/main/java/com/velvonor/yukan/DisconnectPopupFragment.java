/*
 * Shows a disconnect confirmation popup built on RevealFragment, which gets its layout resource
 * through getLayoutId. The two buttons are wired to the host activity when it implements
 * PopupCallback. The message text stays empty until showMessage fills it.
 */
package com.velvonor.yukan;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class DisconnectPopupFragment
        extends RevealFragment {

    /**
     * Implemented by the hosting activity to receive the outcome of the popup's buttons.
     */
    public interface PopupCallback {
        void onConfirm();
        void onCancel();
    }

    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        FragmentActivity host = getActivity();
        // If the host does not implement PopupCallback, neither button gets a click listener.
        if (host instanceof PopupCallback) {
            PopupCallback callbackHost = (PopupCallback) host;

            rootView.findViewById(R.id.popup_cancel_button)
                    .setOnClickListener(new ConfirmClickListener(
                                    this,
                                    callbackHost
                            ));
            rootView.findViewById(R.id.popup_ok_button)
                    .setOnClickListener(new CancelClickListener(
                                    this,
                                    callbackHost
                            ));
        }

        messageView = rootView.findViewById(R.id.text_message);
        messageView.setText("");

        return rootView;
    }

    /**
     * Needs onCreateView to have run first, since messageView is only assigned there. The text
     * comes from the disconnect string resource and is parsed as HTML.
     */
    public void showMessage(String causeTitle) {
        String message = getString(R.string.do_you_want_disconnect);

        messageView.setText(Html.fromHtml(message));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popup;
    }
}
