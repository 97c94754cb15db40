/*
 * Runs a profile screen with a collapsing header. Scroll callbacks shift, fade and scale the
 * header views, pin the toolbar at the collapse limit, and share the header offset across both
 * pages. onCreate requests the user, ProfileLoadListener then calls loadConnections, and
 * splitConnections merges the connections list by title. It sorts the merged entries into the
 * ongoing and completed adapters shown on the two tabs.
 */
package com.velvonor.yukan;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.material.tabs.TabLayout;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.UserApi;
import com.velvonor.yukan.a.Workout;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity
        extends AppCompatActivity
        implements ObservableScrollViewCallbacks {
    private float profileInfoCircleSize;
    private View appBarFixedLayout;
    private View flexibleSpace;
    private View profileInfoContainer;
    private View topBarParallax;
    private View topBarInsideShadow;
    private View topBarSolidBackground;
    private ViewPager viewPager;
    /**
     * True once scroll reaches the collapse limit. While true, header offsets stay at their fully
     * collapsed values.
     */
    private boolean toolbarPinned = false;
    private int appBarHeight;
    private Interpolator interpolator = new DecelerateInterpolator();
    private Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
    private Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
    private ProfilePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ProfileFragment.CauseAdapter ongoingList;
    private ProfileFragment.CauseAdapter completedList;
    View topBarOutsideShadow;
    Toolbar toolbar;

    /**
     * Left position of the title, captured after layout by ProfileLayoutTask. At full collapse the
     * title slides left by this amount.
     */
    float titleLeft = 0;
    /**
     * Collapsed-to-expanded title size ratio, which is the scale the title reaches at full
     * collapse.
     */
    private float titleScaleRatio;
    TextView titleView;

    /**
     * Raw list that splitConnections groups. Entries may repeat a title.
     */
    List<Workout> connections = new ArrayList<>();

    /**
     * Fetches this user's connections as a JSON array. ProjectsResponseListener receives the
     * result along with the client, and ProfileErrorListener receives any failure.
     */
    void loadConnections(String userId) {
        String connectionsUrl = getString(R.string.api_url)
                + "yukaners/" + userId + "/connections";
        ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
        apiClient.requestArray(
            Request.Method.GET,
            connectionsUrl,
            null,
            new ProjectsResponseListener(
                    this,
                    apiClient),
            new ProfileErrorListener(this));
    }

    /**
     * Matches on title, despite the log text. A null title never matches; returns the
     * first match or null.
     */
    static Workout findConnectionByTitle(List<Workout> connections, String title) {

        Log.d("ProfileActivity","find cause id: " + title);

        for (Workout c : connections) {

            Log.d("ProfileActivity","cause id: " + c.getTitle());

            if ((title != null) && (title.equals(c.getTitle()))) {
                Log.d("ProfileActivity","equal id: " + title);
                return c;
            }
        }
        return null;
    }


    /**
     * Matches on project id. A null id never matches; returns the first match or null.
     */
    static Workout findProject(List<Workout> connections, String projectId) {
        for (Workout c : connections) {
            if ((projectId != null) && (projectId.equals(c.getProjectId())))
                return c;
        }
        return null;
    }
    /**
     * Clearing first stops any running fade so the two fades do not overlap. Showing sets VISIBLE
     * before fading in, and the hide keeps its end state via fillAfter.
     */
    private void animateOutsideShadow(boolean toolbarIsShown) {
        topBarOutsideShadow.clearAnimation();
        if (toolbarIsShown) {
            topBarOutsideShadow.setVisibility(View.VISIBLE);
            topBarOutsideShadow.startAnimation(showAnimation);
        } else {
            topBarOutsideShadow.startAnimation(hideAnimation);
        }
    }

    /**
     * Maps scroll position to header transforms. maxScroll is the app bar height minus the toolbar
     * height; scrollY is clamped into 0..maxScroll, divided by it and eased. For example, app bar
     * 300 and toolbar 100 give maxScroll 200; scrollY 50 gives proportion 0.25, and the decelerate
     * curve 1-(1-p)^2 turns that into ratio 0.4375.
     */
    private void applyScrollOffset(int scrollY) {
        float maxScroll = appBarHeight - toolbar.getHeight();
        int adjustedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, maxScroll);
        float bias = maxScroll - adjustedScrollY;
        float proportion = 1 - bias / maxScroll;
        float ratio = interpolator.getInterpolation(proportion);

        // flexibleSpace, the inside shadow and the tabs move up by the clamped scroll, while
        // appBarFixedLayout moves down by it. The parallax layer moves half as far, rounded toward
        // zero by integer division.
        flexibleSpace.setTranslationY(-adjustedScrollY);
        appBarFixedLayout.setTranslationY(adjustedScrollY);
        topBarParallax.setTranslationY(-adjustedScrollY / 2);

        topBarSolidBackground.setAlpha(ratio);
        topBarInsideShadow.setTranslationY(-adjustedScrollY);
        tabLayout.setTranslationY(-adjustedScrollY);

        // Scale goes linearly from 1 to titleScaleRatio. With titleScaleRatio 0.5 and ratio 0.4375
        // it is 0.78125. A pivot at the left edge and mid-height keeps the title anchored while it
        // shrinks and slides left by titleLeft.
        float titleScale = 1 - (1 - titleScaleRatio) * ratio;
        titleView.setPivotX(0);
        titleView.setPivotY(titleView.getHeight() / 2);
        titleView.setScaleX(titleScale);
        titleView.setScaleY(titleScale);
        titleView.setTranslationX(-titleLeft * ratio);

        // The profile circle shrinks about its centre, reaching a third of its size at ratio 1 (1
        // - 1/1.5).
        profileInfoContainer.setPivotX(profileInfoCircleSize / 2);
        profileInfoContainer.setPivotY(profileInfoCircleSize / 2);
        profileInfoContainer.setScaleX(1 - ratio / 1.5f);
        profileInfoContainer.setScaleY(1 - ratio / 1.5f);
    }

    /**
     * Keeps one clone per non-null title; distances of later entries with the same title are added
     * to that clone. Each clone is classified once, at insertion: duration below goal*60 is
     * ongoing. For example, goal 2 and duration 90 give 90 < 120, so the entry is ongoing. Adding
     * distance later does not move an entry between lists.
     */
    final void splitConnections() {

        List<Workout> completeConnections = new ArrayList<>();
        List<Workout> ongoing = new ArrayList<>();
        List<Workout> completed = new ArrayList<>();

        for (Workout connection : connections) {
            Workout completeConnection = findConnectionByTitle(completeConnections,
                    connection.getTitle());
            if (completeConnection == null) {
                if (connection.getTitle() != null) {
                    Workout cause = connection.clone();
                    completeConnections.add(cause);
                    if (cause.getDuration() < cause.getGoal() * 60)
                        ongoing.add(cause);
                    else
                        completed.add(cause);
                }
            } else {
                completeConnection.setDistance(
                    completeConnection.getDistance() + connection.getDistance());
            }
        }

        // Both adapters get fresh lists and are redrawn, so each call rebuilds both tabs from
        // connections.
        ongoingList.setItems(ongoing);
        completedList.setItems(completed);
        ongoingList.notifyDataSetChanged();
        completedList.notifyDataSetChanged();
    }

    /**
     * Reads the current collapse offset from flexibleSpace and stores it for pages created later.
     * It then pushes the offset into every other page whose view exists, so switching tabs shows
     * the same header position. The visible page is skipped.
     */
    private void updateChildScroll() {
        int sy = -(int) flexibleSpace.getTranslationY();
        pagerAdapter.setScrollY(sy);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i == viewPager.getCurrentItem())
                continue;
            ProfileFragment cf = (ProfileFragment) pagerAdapter.getItemAt(i);
            if (cf != null && cf.getView() != null)
                cf.restoreScroll(sy, appBarHeight - toolbar.getHeight());
        }
    }

    /**
     * While unpinned, every scroll is applied. When scrollY crosses maxScroll, the pin state
     * flips, the shadow fades and one more apply runs. For example, with maxScroll 200, a jump
     * from 150 to 250 first applies the clamped 200 and then pins. A later 180 skips the first
     * apply but unpins and applies 180.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (!toolbarPinned)
            applyScrollOffset(scrollY);
        boolean newPin = scrollY >= (appBarHeight - toolbar.getHeight());
        if (newPin != toolbarPinned) {
            toolbarPinned = newPin;
            animateOutsideShadow(toolbarPinned);
            applyScrollOffset(scrollY);
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Page offsets are synced only when a gesture ends, not on every scroll step.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        updateChildScroll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Adapters are created before the pager so createItem can hand them to the fragments.
        ongoingList = new ProfileFragment.CauseAdapter(getApplicationContext());
        completedList = new ProfileFragment.CauseAdapter(getApplicationContext());

        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Both fades last 500 ms; only the hide keeps its final transparent state after it ends.
        showAnimation.setDuration(500);
        hideAnimation.setDuration(500);
        hideAnimation.setFillAfter(true);

        Resources res = getResources();
        // Below 1 when the collapsed title size is the smaller one; used as the fully collapsed
        // title scale.
        titleScaleRatio = res.getDimension(R.dimen.profile_title_size)
                / res.getDimension(R.dimen.profile_expanded_title_size);
        profileInfoCircleSize = getResources().getDimensionPixelSize(R.dimen.profile_info_circle_size);

        flexibleSpace = findViewById(R.id.flexible_space);
        titleView = findViewById(R.id.title);
        titleView.setText("exampleuser");
        setTitle(null);
        appBarFixedLayout = findViewById(R.id.app_bar_fixed_layout);
        topBarSolidBackground = findViewById(R.id.top_bar_solid_background);
        topBarParallax = findViewById(R.id.top_bar_parallax);
        topBarInsideShadow = findViewById(R.id.top_bar_inside_shadow);
        topBarOutsideShadow = findViewById(R.id.top_bar_outside_shadow);
        profileInfoContainer = findViewById(R.id.profile_info_container);

        appBarHeight = getResources().getDimensionPixelSize(R.dimen.app_bar_height);
        // flexibleSpace is sized to the app bar height, the same figure that sets the collapse
        // limit.
        flexibleSpace.getLayoutParams().height = appBarHeight;

        // Deferred until layout, since the title's position and the toolbar height are not known
        // before a layout pass.
        ScrollUtils.addOnGlobalLayoutListener(titleView, new ProfileLayoutTask(this));

        // titleView stays empty until the user response arrives.
        titleView.setText("");
        TextView totalHours = findViewById(R.id.profile_hours);
        totalHours.setText("");

        // The listener fills in the title and total hours and starts loading connections.
        UserApi.getInstance(getApplicationContext()).fetchUser(new ProfileLoadListener(
                this,
                titleView,
                totalHours));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Provides two pages, ongoing then completed, each backed by the matching activity adapter.
     * scrollY holds the header offset last recorded by updateChildScroll.
     */
    protected class ProfilePagerAdapter
            extends CacheFragmentStatePagerAdapter {
        private int scrollY;
        private String[] titles = {
                getString(R.string.ongoing),
                getString(R.string.completed)
        };

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment f = ProfileFragment.newInstance((position == 0) ?
                    ongoingList :
                    completedList);
            // Page number and header offset are passed as arguments so a newly created fragment
            // can start at the shared header position.
            if (scrollY >= 0) {
                Bundle args = new Bundle();
                args.putInt("ARG_SCROLL_Y", scrollY);
                args.putInt("ARG_PAGE_NUM", position);
                f.setArguments(args);
            }

            return f;
        }

        public void setScrollY(int sy) {
            scrollY = sy;
        }
    }
}
