package com.velvonor.yukan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the cause's web page, the moreInfoUrl that showCause stored.
 */
class MoreInfoClickListener implements View.OnClickListener {
    final CauseDetailFragment fragment;

    MoreInfoClickListener(CauseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.moreInfoUrl)));
    }
}
