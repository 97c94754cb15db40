/*
 * Shows a JSON array of causes as swipeable cards, one CauseCardFragment per array element, with
 * neighbouring cards pulled into view by a negative page margin, then faded and shrunk by
 * FadeScalePageTransformer. A DurationScroller is also swapped in for the stock scroller. Nothing
 * is paged until setup has created the adapter. The adapter reads causes and pageListener from the
 * outer fields on every call, so refresh shows changes made to the same array without a new
 * adapter.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvonor.yukan.a.TimeFormatter;

import java.lang.reflect.Field;

import org.json.JSONArray;

public class CausePager extends ViewPager {
    private JSONArray causes = new JSONArray();
    private CauseCardFragment.OnCauseClickListener pageListener;
    private CausePagerAdapter adapter;

    public CausePager(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Two pages on each side of the current one stay built, so the overlapping neighbours are
        // already laid out when they come into view.
        setOffscreenPageLimit(2);
        FadeScalePageTransformer myPageTransformer = new FadeScalePageTransformer();
        setPageTransformer(false, myPageTransformer);
        // The negative margin makes adjacent pages overlap the current page instead of sitting
        // beside it.
        setPageMargin(TimeFormatter.dpToPx(context, -36));

        try {
            Field mScroller;
            // Reflection replaces ViewPager's mScroller with a DurationScroller built with 600. If
            // the field is missing or cannot be set, the error is logged and the default stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), 600);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            Log.e("CausePager", "error of change scroller ", e);
        }
    }

    public void setup(final FragmentManager fm) {
        setup(fm, new JSONArray(), null);
    }

    public void setup(final FragmentManager fm, final JSONArray causes, final CauseCardFragment.OnCauseClickListener pageListener) {
        // The listener may be null, as the one-argument setup passes it that way.
        this.causes = causes;
        this.pageListener = pageListener;

        adapter = new CausePagerAdapter(fm);
        setAdapter(adapter);
    }

    public void refresh() {
        // Before the first successful load there is no adapter, and nothing to refresh.
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    public class CausePagerAdapter extends FragmentStatePagerAdapter {
        public CausePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is read live from causes, so after the array grows or shrinks, refresh is
            // enough to change the number of pages.
            return causes.length();
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // The position is an index into causes; if that element is not a JSON object,
                // getJSONObject throws and null is returned instead of a card.
                return CauseCardFragment.newInstance(position, causes.getJSONObject(position), pageListener);
            } catch (Exception e) {
                Log.e("CausePager", "error of change scroller ", e);
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            ((CauseCardFragment)object).setOnCauseClickListener(pageListener);
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles exist only for the first three positions; any later page gets null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }
    }

    public class FadeScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // The position is the page's offset from the centre in page widths. At 0 the card is
            // fully opaque and full height; one page away it gets alpha 1 - 0.6 = 0.4 and height
            // scale 1 - 0.08 = 0.92; at half a page, alpha is 0.7.
            view.setAlpha(1.0F - Math.abs(position) * 0.6F);
            view.setScaleY(1.0F - Math.abs(position) * 0.07999998F);
        }
    }
}
