/*
 * Keeps the CausesFragment details in step with the carousel. Each time a page is selected, the
 * project at that index in the array captured at load time is bound through the owner's fragment.
 * Scroll progress and scroll state events are ignored.
 */
package com.velvonor.yukan;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;

class CarouselPageChangeListener implements ViewPager.OnPageChangeListener {

    final ProjectsLoadListener owner;
    final JSONArray projects;

    CarouselPageChangeListener(ProjectsLoadListener owner, JSONArray projects) {
        this.owner = owner;
        this.projects = projects;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.fragment.bindCauseItem(projects, position);
    }
}
