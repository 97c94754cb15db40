package com.velvonor.yukan;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Pages through the eight tutorial pages with back and next; ok on the last page stores
 * tutorial_finished_pref and closes. The three mockups fade in and out over the last pages.
 */
public class TutorialActivity extends AppCompatActivity implements TutorialPager.OnPageScrollListener {
    TutorialPager pager;
    View backButton;
    View nextButton;
    View okButton;
    View mockupConnect;
    View mockupDisconnect;
    View mockupCongrats;
    /**
     * Shown over the first page, which has no content of its own.
     */
    private View welcomeLogo;

    /**
     * Fades the view from its current alpha to the given one.
     */
    void animateAlpha(View view, float alpha) {
        ValueAnimator animator = ValueAnimator.ofFloat(view.getAlpha(), alpha);
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addUpdateListener(new TutorialRevealUpdateListener(this, view));
        animator.start();
    }

    @Override
    public void onScroll(float progress) {
        // The logo fades out while the first page slides away.
        welcomeLogo.setAlpha(Math.max(0f, 1f - progress));
    }

    @Override
    public void onPageChanged(int page) {
        // Buttons and mockups follow the selected page through TutorialPageChangeListener.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        pager = findViewById(R.id.tutorial_pager);
        backButton = findViewById(R.id.tutorial_back_button);
        nextButton = findViewById(R.id.tutorial_next_button);
        okButton = findViewById(R.id.tutorial_ok_button);
        mockupConnect = findViewById(R.id.tutorial_mockup_connect);
        mockupDisconnect = findViewById(R.id.tutorial_mockup_disconnect);
        mockupCongrats = findViewById(R.id.tutorial_mockup_congrats);
        welcomeLogo = findViewById(R.id.tutorial_welcome_logo);

        pager.setAnimationListener(this);
        pager.addOnPageChangeListener(new TutorialPageChangeListener(this));
        backButton.setOnClickListener(new TutorialPreviousClickListener(this));
        nextButton.setOnClickListener(new TutorialNextClickListener(this));
        okButton.setOnClickListener(new TutorialFinishClickListener(this));
    }
}
