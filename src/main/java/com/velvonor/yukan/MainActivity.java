/*
 * Hosts the main screen: a ScreenPager of fragments that report back through listener interfaces,
 * a navigation drawer, a sponsor strip and a user header filled from network calls. Fragments hand
 * their cached views to onViewsReady, which wires buttons onto them and passes the views to the
 * pager for animation. onTimeChanged and onGalleryVisibilityChanged both decide whether the pager
 * accepts touch. The drawer lock is recomputed from two inputs, the current page and
 * drawerAllowed, by both SlidePageListener and onGalleryVisibilityChanged. onCreate must assign
 * screenPager before super.onCreate restores fragments, and causesFragment is usable only after
 * onCausesReady has run.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.navigation.NavigationView;
import com.velvonor.yukan.a.ApiClient;
import com.velvonor.yukan.a.UserApi;

import java.util.Map;

public class MainActivity extends AppCompatActivity implements
        ViewCachingFragment.ViewCacheListener, CausesFragment.CausesFragmentListener,
        TimingFragment.TimingFragmentListener, NavigationView.OnNavigationItemSelectedListener {

    SharedPreferences preferences;
    /**
     * Set true in onCreate and false in onDestroy. Being static, it holds whichever of those calls
     * ran last across all instances.
     */
    public static boolean isActive;
    DrawerLayout drawerLayout;
    ScreenPager screenPager;
    /**
     * Mirrors the pager's touch state and is written only through setScreenTouchable.
     */
    boolean touchable = false;
    /**
     * Read in onViewsReady: if it is true when the help view arrives, the help animation starts at
     * once.
     */
    boolean helpRequested = false;
    private View helpView;
    /**
     * Becomes false while the gallery is shown. While it is false the drawer stays locked on every
     * page, and Back on a page other than 1 does nothing.
     */
    private boolean drawerAllowed = true;
    private CausesFragment causesFragment;

    /**
     * The span runs from 0 to the title's length, so the style covers every character of the menu
     * title.
     */
    private void styleNavTitle(MenuItem item) {
        SpannableString spanString = new SpannableString(item.getTitle());
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this,
                R.style.TextAppearanceNavTitles);
        spanString.setSpan(textAppearanceSpan, 0, spanString.length(), 0);
        item.setTitle(spanString);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer called
     * from code (as in onMenuClicked) still opens it.
     */
    private void setDrawerLocked(boolean locked) {
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
                DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private class SlidePageListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The drawer unlocks only on page 0 with the gallery hidden. For example, page 1
            // always gives locked, and page 0 with drawerAllowed false also gives locked.
            boolean lockDrawer = !drawerAllowed || (position != 0);
            setDrawerLocked(lockDrawer);
            switch (position) {
                // The first time page 1 is selected, first_slide_pref is recorded as true; once
                // the flag is set it is not written again.
                case 1:
                    // If preferences is null, the flag is not recorded for this visit.
                    if (preferences != null) {
                        boolean firstSlide = preferences.getBoolean(getString(R.string.first_slide_pref),
                                false);
                        if (!firstSlide) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean(getString(R.string.first_slide_pref), true);
                            editor.apply();
                        }
                    }
            }
        }
    }

    private void setScreenTouchable(boolean touchable) {
        screenPager.setTouchable(touchable);
        /* We also store the 'touchable' value here */
        this.touchable = touchable;
    }

    final void startHelpAnimation() {
        if (helpView != null) {
            helpView.setVisibility(View.VISIBLE);
            // Moves the view down by 10% of its own height. CycleInterpolator(1) follows one sine
            // cycle, so the offset swings to +10%, then to -10%, then back to 0. Each cycle lasts
            // 1500 ms and repeats forever.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.1f);
            animation.setDuration(1500);
            animation.setInterpolator(new CycleInterpolator(1));
            animation.setRepeatCount(Animation.INFINITE);
            helpView.startAnimation(animation);
        }
    }

    private void loadSponsors() {
        final Context context = getApplicationContext();
        ApiClient client = ApiClient.getInstance(context);
        // Requests only the promoters whose visible field equals the string "true".
        String url = context.getString(R.string.api_url) + "promoters?filter={\"where\":{\"visible\":\"true\"}}";
        final Resources resources = context.getResources();
        final float scale = resources.getDisplayMetrics().density;
        // Converts dp to pixels with the display density; for example, density 2.0 gives a logo
        // width of 180 px and spacing of 10 px.
        final int sponsorWidth = Math.round(90 * scale); // 90dp
        final int sponsorSpace = Math.round(5 * scale); // 5dp
        final HorizontalScrollView sponsorScrollView = findViewById(R.id.sponsor_scroll_view);
        JsonArrayRequest sponsorRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new SponsorLogoListener(this, context, sponsorWidth, sponsorSpace, client,
                        sponsorScrollView),
                new MainErrorListener(this));
        // The request goes onto the shared ApiClient queue. SponsorLogoListener lays out the
        // results in sponsorScrollView, and MainErrorListener handles failures.
        ApiClient.getInstance(context).getRequestQueue().add(sponsorRequest);
    }

    @Override
    public void onTimeChanged(int timeMinutes) {
        // A selected time of 0 minutes turns paging off, and any positive time turns it on.
        setScreenTouchable(timeMinutes > 0);
    }

    @Override
    public void onCausesReady(CausesFragment fragment) {
        this.causesFragment = fragment;
    }

    @Override
    public void onViewsReady(Map<Integer, View> viewMap) {
        View readyButton = viewMap.get(R.id.screen_button_timing);
        View galleryButton = viewMap.get(R.id.screen_button_causes);
        // Either button may be missing from the map, so each is wired only when it is present.
        if (readyButton != null) {
            readyButton.setOnClickListener(new MainSponsorClickListener(this));
        }

        if (galleryButton != null) {
            galleryButton.setOnClickListener(new MainButtonListener(this));
        }

        // The whole map goes to the pager, including the help view and any views not wired above.
        screenPager.addAnimatedViews(viewMap);
        View helpView = viewMap.get(R.id.image_help_slide_to_top);
        if (helpView != null) {
            this.helpView = helpView;
            // Covers a help request made before the help view existed.
            if (helpRequested) { startHelpAnimation(); }
        }
    }

    @Override
    public void onGalleryVisibilityChanged(boolean hidden) {
        // Showing the gallery locks the drawer on every page. drawerAllowed is stored so that later
        // page changes apply the same rule.
        boolean lockDrawer = !hidden || (screenPager.getCurrentItem() != 0);
        setDrawerLocked(lockDrawer);
        // Showing the gallery overrides the touch state set by onTimeChanged. Hiding it turns
        // paging back on even if the selected time is 0.
        setScreenTouchable(hidden);
        drawerAllowed = hidden;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_share:
                // Builds a plain-text send intent; the chooser lets the user pick the target app
                // each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String message = getString(R.string.share_text) + " https://tempora.example/";
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TEMPORA");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
                break;

            case R.id.nav_tutorial:
                startActivity(new Intent(this, TutorialActivity.class));
                break;

            case R.id.nav_gdpr_compliance:
                Intent constraintsIntent = new Intent(this, GDPRConstraintsActivity.class);
                constraintsIntent.putExtra(getString(R.string.read_gdpr_intent_extra_key),
                        true);
                startActivity(constraintsIntent);
                break;

            case R.id.nav_logout:
                // Logout clears the token to an empty string and resets the consent flag to false,
                // then opens StartActivity and finishes this activity.
                SharedPreferences.Editor preferences =
                        getApplicationContext().getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE)
                                .edit();
                preferences.putString(getString(R.string.token_pref), "");
                preferences.putBoolean(getString(R.string.gdpr_compliance_accepted_pref), false);
                preferences.apply();

                startActivity(new Intent(this, StartActivity.class));
                finish();
                break;

            case R.id.nav_config:
                startActivity(new Intent(this, ConfigActivity.class));
                break;
        }
        // The drawer closes for every item, including ids not matched above. Returning true marks
        // the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onMenuClicked() {
        // Works even while the drawer is locked closed, because the lock only stops user gestures.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_FIRST_USER reloads active projects and jumps to page 0
        // without animation. The result is ignored if causesFragment has not been reported yet.
        if (requestCode == 1) {
            if (resultCode == RESULT_FIRST_USER) {
                if (causesFragment != null) {
                    causesFragment.loadActiveProjects();
                    screenPager.setCurrentItem(0, false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On page 1, Back first tries to close the gallery and moves to page 0 with animation only
        // when closeGallery returns false.
        if (screenPager.getCurrentItem() == 1) {
            if (!causesFragment.closeGallery()) {
                screenPager.setCurrentItem(0, true);
            }
        } else if (drawerAllowed) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes last, as the fragments it restores call onViewsReady, which needs
        // screenPager; AppCompat's view factory is installed first, so the layout inflates through it.
        getDelegate().installViewFactory();
        setContentView(R.layout.activity_main);
        isActive = true;

        drawerLayout = findViewById(R.id.drawer_layout);
        screenPager = findViewById(R.id.screen_pager);
        // The adapter is built from the support fragment manager before the page listener is
        // attached.
        screenPager.initAdapter(getSupportFragmentManager());
        screenPager.setOnPageChangeListener(new SlidePageListener());

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);

        Menu navMenu = navigationView.getMenu();
        MenuItem homeItem = navMenu.findItem(R.id.nav_options);
        styleNavTitle(homeItem);

        navigationView
                .getHeaderView(0)
                .setOnClickListener(new MainProfileClickListener(this));

        final TextView usernameText = headerView.findViewById(R.id.drawer_username);
        // Both header fields stay blank until MainUserInfoListener fills them from the fetchUser
        // result.
        usernameText.setText("");
        final TextView timeText = headerView.findViewById(R.id.profile_hours);
        timeText.setText("");
        final Context context = getApplicationContext();
        UserApi.getInstance(getApplicationContext()).fetchUser(
                new MainUserInfoListener(this, context, usernameText, timeText));
        loadSponsors();
        TextView versionView = findViewById(R.id.app_version);
        versionView.setText("Tempora 2.0.1");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so isActive is already false while the superclass tears
        // down.
        isActive = false;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Requires onCausesReady to have run, because causesFragment is used here without a null
        // check.
        causesFragment.resetCarousel();
        super.onRestart();
    }
}
