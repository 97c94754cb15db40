/*
 * Shows the user's progress per project in a scrolling list below an app bar and reports the
 * list's scroll position to the host activity. The CauseAdapter is set through newInstance, before
 * onCreateView attaches it to the list. When the host implements ObservableScrollViewCallbacks,
 * scroll events pass through ScrollCallbacks, which shifts them by the app bar height and by
 * pendingScroll. restoreScroll sets pendingScroll and scrollRange. CauseAdapter draws Workout
 * rows, each prefixed with a username that is fetched once when the adapter is created.
 */
package com.velvonor.yukan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvonor.yukan.a.TimeFormatter;
import com.velvonor.yukan.a.UserApi;
import com.velvonor.yukan.a.Workout;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for displaying the user profile information (the daily progress)
 */

@SuppressWarnings("NullableProblems")
public class ProfileFragment extends Fragment {
    public static ProfileFragment newInstance(CauseAdapter adapter) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setAdapter(adapter);
        return fragment;
    }

    private void setAdapter(CauseAdapter adapter) {
        this.adapter = adapter;
    }

    private CauseAdapter adapter;

    /**
     * Assigned in onCreateView, so restoreScroll and ScrollRunnable can only run after the view
     * exists.
     */
    ObservableRecyclerView recyclerView;
    /**
     * Amount that ScrollCallbacks subtracts from each reported position; 0 means positions are not
     * shifted.
     */
    int pendingScroll = 0;

    // How far to scroll based on user interaction
    int scrollRange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_profile, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Fix padding to accommodate the header bar
        int appBarHeight = getResources().getDimensionPixelSize(R.dimen.app_bar_height);
        recyclerView.setPadding(0, appBarHeight, 0, 0);

        Activity acc = getActivity();
        // Scroll reporting and restoring are set up only for hosts that implement the callbacks;
        // otherwise the list just scrolls.
        if (acc instanceof ObservableScrollViewCallbacks) {
            ObservableScrollViewCallbacks parentActivity = (ObservableScrollViewCallbacks) acc;
            Bundle args = getArguments();
            if (args != null && args.containsKey("ARG_SCROLL_Y")) {
                int scrollY = args.getInt("ARG_SCROLL_Y", 0);
                // The saved offset is applied after the next layout pass, because before that the
                // list has no rows to scroll through.
                ScrollUtils.addOnGlobalLayoutListener(recyclerView, new ScrollRunnable(this, scrollY));
            }
            recyclerView.setTouchInterceptionViewGroup(acc.findViewById(R.id.root));
            // The host receives scrollY plus appBarHeight, minus pendingScroll, clamped as
            // ScrollCallbacks describes.
            recyclerView.setScrollViewCallbacks(new ScrollCallbacks(this, appBarHeight, parentActivity));

        }
        return view;
    }

    // Keep track of how far the user is allowed to scroll
    public void restoreScroll(int scrollY, int range) {
        // The range is stored first because ScrollCallbacks compares against it on the next scroll
        // event.
        scrollRange = range;
        int currentScrollY = recyclerView.getCurrentScrollY();
        // Inside the range the list jumps straight to the target: with range 200, current position
        // 150 and target 80, it scrolls to 80.
        if (currentScrollY <= range) {
            recyclerView.scrollTo(0, scrollY);
        } else if (scrollY < range) {
            // When the list is past the range and the target is inside it, the list stays where it
            // is and the gap is recorded instead: current 500 and target 100 give pendingScroll
            // 400, so reported positions drop by 400. If both are beyond the range, only
            // scrollRange changes.
            pendingScroll = recyclerView.getCurrentScrollY() - scrollY;
        }
    }

    /**
     * Handles the Adapter used in the ObservableRecyclerView in ProfileFragment itself
     */
    public static class CauseAdapter extends RecyclerView.Adapter<CauseAdapter.CauseViewHolder> {

        /**
         * Empty until UsernameResponseListener fills it in; rows bound before then show only the
         * separator and the time until they are bound again.
         */
        String username = "";

        public class CauseViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView timeView;
            private CircularProgressBar progressView;
            private TextView percentageView;
            private TextView myView;

            public CauseViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.item_cause_title);
                this.timeView = view.findViewById(R.id.item_cause_time);
                this.progressView = view.findViewById(R.id.item_cause_progress);
                this.percentageView = view.findViewById(R.id.item_percentage_text);
                this.myView = view.findViewById(R.id.item_cause_my);
            }

            public TextView getMyView() {
                return myView;
            }

            public TextView getPercentageText() {
                return percentageView;
            }

            public CircularProgressBar getProgressBar() {
                return progressView;
            }

            public TextView getTimeText() {
                return timeView;
            }

            public TextView getTitleText() {
                return titleView;
            }
        }

        private Context context;
        private List<Workout> items;

        public CauseAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;

            // The request starts when the adapter is built and finishes later, when it sets
            // username.
            UserApi.getInstance(context).fetchUser(new UsernameResponseListener(this));
        }

        @Override
        public CauseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cause_row, parent, false);
            return new CauseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CauseViewHolder holder, int position) {
            Workout cause = items.get(position);
            holder.getTitleText().setText(cause.getTitle());
            holder.getTimeText().setText(cause.getTimeText());
            holder.getProgressBar().setProgress(cause.getProgress());
            holder.getPercentageText().setText(cause.getPercentageText());
            // Minutes are converted to milliseconds for TimeFormatter, e.g. 45 minutes becomes
            // 2,700,000.
            String myTime = username + ":  " + TimeFormatter.format(cause.getMyMinutes() * 60 * 1000, false);
            holder.getMyView().setText(myTime);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list itself, not a copy, and does not notify the adapter, so the
         * caller must ask for a redraw.
         */
        public void setItems(List<Workout> users) {
            items = users;
        }
    }
}
