/*
 * A vertical pager shows two overlapping fragment pages and, on every draw pass, moves and fades
 * the views registered with it according to how far it has scrolled. The constructor sets a
 * negative page margin, turns on custom child drawing order and, through reflection, swaps in a
 * DurationScroller built with 600. Pages appear only after initAdapter is called with a
 * FragmentManager. addAnimatedViews stores views by id, and getChildDrawingOrder then animates
 * them. Touches are ignored until setTouchable(true) is called.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvonor.yukan.a.TimeFormatter;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ScreenPager extends VerticalViewPager {
    private int currentPosition;
    private int scrollOffset;
    private ScreenPagerAdapter adapter;
    /**
     * Keyed by view id and read while drawing; putAll replaces any earlier view that has the same
     * id.
     */
    private Map<Integer, View> animatedViews = new HashMap<>();
    private boolean touchable = false;
    private Context context;

    public ScreenPager(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        setChildrenDrawingOrderEnabled(true);
        // A negative margin makes pageHeight in getChildDrawingOrder smaller than the view height,
        // so the two pages overlap.
        setPageMargin(TimeFormatter.dpToPx(context, -96));
        // Replace the pager's scroller to slow down page transitions
        try {
            // The field is looked up by name; if the lookup or the set fails, the error is logged
            // and the default scroller stays.
            Field declaredField = VerticalViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(this, new DurationScroller(getContext(), 600));
        } catch (Exception e1) {
            Log.e("ScreenPager", "error of change scroller ", e1);
        }
    }

    public void initAdapter(FragmentManager fragmentManager) {
        adapter = new ScreenPagerAdapter(fragmentManager);
        setAdapter(adapter);
    }

    public void addAnimatedViews(Map<Integer, View> map) {
        animatedViews.putAll(map);
        Log.d("view updated", animatedViews.toString());
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int pageHeight = getHeight() + getPageMargin();
        // When scrollY is 0, the offset is rebuilt from the current item. For example, with
        // pageHeight 1000 and item 1 the offset is 1000, which gives progress 1.0.
        if (getScrollY() == 0) {
            scrollOffset = getCurrentItem() * pageHeight;
        }
        float scrollPosition = getScrollY() + scrollOffset;
        float pageSize = pageHeight;
        float pageProgress = scrollPosition / pageSize;
        currentPosition = Math.round(pageProgress);
        // Animation runs once per draw pass, on the call for position 0. The fraction goes from 0
        // on the first page to 1 on the second.
        if (drawingPosition == 0) {
            // Animate the registered views according to the scroll progress
            float fraction = pageProgress * 1.0F;
            View contentView = animatedViews.get(R.id.screen_content_causes);
            if (contentView != null) {
                float remaining = pageSize - scrollPosition;
                // With pageSize 1000 and scrollPosition 400, remaining is 600, so the view is
                // shifted by 60. Past the first page the shift is clamped to 0.
                contentView.setTranslationY(remaining >= 0.0F ? remaining / 10.0F : 0.0F);
            }
            View topBarView = animatedViews.get(R.id.top_bar_causes);
            if (topBarView != null) {
                // The top bar moves at half the scroll speed.
                topBarView.setTranslationY(scrollPosition / 2.0F);
            }
            Integer[] fadeOutIds = new Integer[2];
            fadeOutIds[0] = R.id.screen_content_timing;
            fadeOutIds[1] = R.id.screen_button_causes;
            for (Integer id : fadeOutIds) {
                View fadeOutView = animatedViews.get(id);
                if (fadeOutView != null) {
                    // At progress 0.25 these views have alpha 0.75, while the fade-in view below
                    // has alpha 0.25.
                    fadeOutView.setAlpha(1.0F - fraction);
                }
            }
            View fadeInView = animatedViews.get(R.id.layout_fragment_causes);
            if (fadeInView != null) {
                fadeInView.setAlpha(fraction);
            }
        }
        // Once scrolled past 0, children draw in their natural order. At 0 the order is reversed,
        // which decides which overlapping page is drawn on top.
        if (scrollPosition > 0.0F) {
            return drawingPosition;
        }
        return childCount - 1 - drawingPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public class ScreenPagerAdapter extends FragmentPagerAdapter {
        public ScreenPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position != 0) {
                if (position != 1) {
                    return null;
                }
                return "SECTION 2";
            }
            return "SECTION 1";
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the timing page and position 1 the causes page. getCount returns 2,
            // so the blank Fragment is returned only for other positions.
            if (position != 0) {
                if (position != 1) {
                    return new Fragment();
                }
                return CausesFragment.newInstance();
            }
            return TimingFragment.newInstance();
        }
    }
}
