/*
 * Receives the cause image from the image loader, stores the bitmap on the card's Workout and
 * shows it in the image view, which the fragment starts invisible; on a load error the view stays
 * invisible.
 */
package com.velvonor.yukan;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.velvonor.yukan.a.Workout;

class CauseImageLoadListener implements ImageLoader.ImageListener {
        final CauseCardFragment fragment;
        final Workout causeStats;
        final ImageView imageView;

        CauseImageLoadListener(CauseCardFragment fragment, Workout causeStats, ImageView imageView) {
            this.fragment = fragment;
            this.causeStats = causeStats;
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may call this first with isImmediate true and a null bitmap and then again
            // with the loaded one; each call overwrites the Workout's image.
            causeStats.setImage(response.getBitmap());
            imageView.setImageBitmap(causeStats.getImage());
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
