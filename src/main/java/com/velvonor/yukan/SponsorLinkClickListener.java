package com.velvonor.yukan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the web link of the sponsor whose logo was tapped.
 */
class SponsorLinkClickListener implements View.OnClickListener {
    final SponsorLogoListener owner;
    final String url;

    SponsorLinkClickListener(SponsorLogoListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
