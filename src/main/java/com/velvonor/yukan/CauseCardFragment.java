/*
 * Builds one cause card. newInstance packs a cause JSON object into the argument bundle, and
 * onCreateView reads those arguments back, shows progress values from a Workout, and starts four
 * asynchronous loads (project text, promoter, sponsor and image) whose listeners fill the views
 * when their responses arrive. Every listener gets the same Workout instance, so each can add data
 * such as the image or notes to it before the card is tapped. The click listener is kept in a
 * field rather than in the bundle, so it lives only as long as this fragment instance.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.Workout;

import org.json.JSONException;
import org.json.JSONObject;

public class CauseCardFragment extends Fragment {

    /**
     * Callback that receives the card position and the shared Workout when a card is tapped.
     */
    public interface OnCauseClickListener {
        void onCauseClick(int position, Workout causeStats);
    }

    /**
     * Package-visible so CauseCardClickListener can read it; null means taps are ignored.
     */
    OnCauseClickListener clickListener;

    /**
     * Keys are read in the order id, imageId, goal, completedtime, web, and the first missing or
     * mistyped key throws and skips every later put; for example, a cause without "goal" yields a
     * bundle that also lacks completedtime and web.
     */
    public static CauseCardFragment newInstance(int position, JSONObject cause, OnCauseClickListener cardClickListener) {
        CauseCardFragment f = new CauseCardFragment();
        // Supply arguments input
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Add causeStat data
        try {
            args.putString("id", cause.getString("id"));
            args.putString("imageId", cause.getString("imageId"));
            args.putInt("goal", cause.getInt("goal"));
            args.putInt("completedtime", cause.getInt("completedtime"));
            Log.d("CauseCardFragment", "CompletedTime json: " + cause.getInt("completedtime"));
            args.putString("web", cause.getString("web"));
        } catch (JSONException e) {
            // The exception is only printed and the fragment is still created with whatever was
            // stored; Bundle getters then fall back to 0 for the ints and null for the strings.
            e.printStackTrace();
        }

        // Set arguments
        f.setArguments(args);
        f.setOnCauseClickListener(cardClickListener);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout with the app theme
        Context themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        // With attachToRoot false the container only supplies layout params; the fragment manager
        // attaches the returned view itself.
        View summary = inflater.cloneInContext(themedContext).inflate(R.layout.cause_card, container, false);
        ImageView imageView = summary.findViewById(R.id.imageView);
        TextView titleView = summary.findViewById(R.id.cause_title);
        TextView descView = summary.findViewById(R.id.cause_desc);
        ImageView promoterImageView = summary.findViewById(R.id.promoter_logo);
        ImageView sponsorImageView = summary.findViewById(R.id.sponsor_logo);
        TextView hoursView = summary.findViewById(R.id.cause_total_hours);
        TextView percentageView = summary.findViewById(R.id.cause_percentage_text);
        CircularProgressBar percentageBar = summary.findViewById(R.id.cause_percentage_circle);

        // Init values
        titleView.setText("");
        descView.setText("");
        hoursView.setText("");
        percentageView.setText("0%");
        imageView.setVisibility(View.INVISIBLE);
        // Built only from the completed time and goal in the arguments; this one object is handed
        // to every listener below and to the card's click listener.
        final Workout causeStats = new Workout(null, 0, getArguments().getInt("completedtime"), getArguments().getInt("goal"), null, null);
        causeStats.setUnit(getArguments().getString("web"));

        // load values
        Context context = getActivity().getApplicationContext();
        // assign cause text
        hoursView.setText(causeStats.getGoalText());
        percentageView.setText(causeStats.getProgressText());
        // Resetting to 0 first makes the animation always run from empty up to the current
        // progress, over 1000 ms.
        percentageBar.setProgress(0);
        percentageBar.setProgressWithAnimation(causeStats.getProgress(), 1000);

        // get the API client
        ApiClient apiClient = ApiClient.getInstance(context);
        // Request the project text
        String causeUrl = context.getString(R.string.api_url) + "projects/" + getArguments().getString("id") + "/text?lang=" + context.getString(R.string.lang_code);
        // The project text request goes straight onto the request queue, while the promoter and
        // sponsor requests go through apiClient.request.
        JsonObjectRequest causeRequest = new JsonObjectRequest(Request.Method.GET, causeUrl, null, new ProjectInfoListener(this, causeStats, titleView, descView), new ProjectErrorIgnorer(this));
        apiClient.getRequestQueue().add(causeRequest);

        // Promoter request
        String promoterUrl = context.getString(R.string.api_url) + "projects/" + getArguments().getString("id") + "/promoter";
        apiClient.request(Request.Method.GET, promoterUrl, null, new PromoterLoadListener(this, context, causeStats, apiClient, promoterImageView), new CauseErrorIgnorer(this) );
        // Sponsor request
        String sponsorUrl = context.getString(R.string.api_url) + "projects/" + getArguments().getString("id") + "/sponsor";
        // The sponsor response is handled by PromoterLogoListener, which loads the "logoimgId"
        // logo into the sponsor view and stores "name" as the Workout's notes.
        apiClient.request(Request.Method.GET, sponsorUrl, null, new PromoterLogoListener(this, context, apiClient, sponsorImageView, causeStats), new SponsorErrorListener(this) );

        // Straightforward image request
        ImageLoader imageLoader = apiClient.getImageLoader();
        // get thumbnail from server
        String imageUrl = context.getString(R.string.image_server_url) + "600/" + getArguments().getString("imageId") + ".jpg";
        // load it into the image view
        imageLoader.get(imageUrl, new CauseImageLoadListener(this, causeStats, imageView));
        // load layout view
        final int position = getArguments().getInt("position");
        final View cardLayout = summary.findViewById(R.id.card_layout);
        // The listener captures the position and the Workout now, but it reads the fragment's
        // clickListener only when tapped, so a later setOnCauseClickListener call still takes
        // effect.
        cardLayout.setOnClickListener(new CauseCardClickListener(this, position, causeStats));

        return summary;
    }

    public void setOnCauseClickListener(OnCauseClickListener listener) {
        this.clickListener = listener;
    }
}
