/*
 * Error handler for the cause card's sponsor request; it does nothing, so the sponsor view stays
 * as it was inflated.
 */
package com.velvonor.yukan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SponsorErrorListener implements Response.ErrorListener {
        final CauseCardFragment fragment;

        SponsorErrorListener(CauseCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
