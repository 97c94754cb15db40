/*
 * Turns a JSON array of sponsors into a row of logo image views inside MainActivity's
 * sponsor_scroll_layout. Each logo is tappable through SponsorLinkClickListener with the sponsor's
 * web link. With more than three sponsors it also starts HorizontalAutoScrollTask, which reads
 * logoWidth and logoMargin from this listener to compute its scroll offsets.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.velvonor.yukan.a.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SponsorLogoListener implements Response.Listener<JSONArray> {
        final MainActivity activity;
        final Context context;
        final int logoWidth;
        final int logoMargin;
        final ApiClient apiClient;
        /**
         * Scrolled by HorizontalAutoScrollTask, which reaches it through this listener.
         */
        final HorizontalScrollView scrollView;


        SponsorLogoListener(MainActivity activity, Context context, int logoWidth, int logoMargin, ApiClient apiClient, HorizontalScrollView scrollView) {
            this.activity = activity;
            this.context = context;
            this.logoWidth = logoWidth;
            this.logoMargin = logoMargin;
            this.apiClient = apiClient;
            this.scrollView = scrollView;
        }

        @Override
        public void onResponse(JSONArray response) {
            try {
                // A JSONException in any entry stops the loop; logos already added stay, and the
                // auto-scroll is not set up.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject sponsor = response.getJSONObject(i);
                    // Straightforward image request
                    final String logoimageUrl = context.getString(R.string.image_server_url) + "100/" + sponsor.getString("logoimgId") + ".png";
                    final String logoimageLink = sponsor.getString("web");
                    // create image on imageLayout
                    ImageView logoimageView = new ImageView(context);
                    logoimageView.setImageResource(R.mipmap.blank_img);
                    // Each view is logoWidth wide and full height with logoMargin on its right, so
                    // one scroll step is logoWidth + logoMargin.
                    LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(logoWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageLayout.setMargins(0, 0, logoMargin, 0);
                    logoimageView.setLayoutParams(imageLayout);
                    ((LinearLayout) activity.findViewById(R.id.sponsor_scroll_layout)).addView(logoimageView);
                    apiClient.getImageLoader().get(logoimageUrl, ImageLoader.getImageListener(logoimageView, android.R.color.transparent, android.R.color.transparent));
                    logoimageView.setOnClickListener(new SponsorLinkClickListener(this, logoimageLink));
                }
                // add continous sponsor animation
                final int[] sponsorPosition = {0};
                final int nSponsors = response.length();
                // Example: 4 sponsors gives 1 > 0 and starts the scroll; 3 or fewer start no task.
                if (nSponsors-3>0) {
                    // The Handler is bound to the thread running this callback, which Volley makes
                    // the main thread, so the scroll runs on the UI thread.
                    final Handler sponsorHandler = new Handler();
                    sponsorHandler.post(new HorizontalAutoScrollTask(this, sponsorPosition, sponsorHandler));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
