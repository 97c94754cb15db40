/*
 * A ViewPager for an eight-page tutorial that slows page animation by swapping in a
 * DurationScroller and reports scroll progress to an optional listener. Child drawing order is
 * enabled only so that getChildDrawingOrder runs on every draw. That method keeps the default
 * order but works out the fractional page position from scrollX. From that position it calls
 * onScroll once per pass over the children, and onPageChanged whenever the rounded page differs
 * from the last one seen. TutorialPageAdapter builds every page from one layout and sets the
 * background, texts and icon by position.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class TutorialPager extends ViewPager {

    /**
     * Last rounded page seen in getChildDrawingOrder; it starts at 0.
     */
    private  int currentPage;

    private TutorialPageAdapter adapter;

    public TutorialPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, getChildDrawingOrder is never called, and the override below depends on it
        // as a hook that runs on every draw.
        setChildrenDrawingOrderEnabled(true);

        // Change animation speed
        try {
            Field mScroller;
            // mScroller is a private ViewPager field, so it is set through reflection; if the
            // field is missing or cannot be accessed, the error is logged and the default scroller
            // stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), 600);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            Log.e("TutorialPager", "error of change scroller ", e);
        }

        // The adapter is created here, so every TutorialPager shows the same eight pages.
        adapter = new TutorialPageAdapter();
        setAdapter(adapter);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {

        // Calculate the page index from scroll position
        int width = getWidth() + getPageMargin();
        // Each page takes width plus margin of scroll space, so scrollX divided by that is the
        // page position: width 1080, margin 0 and scrollX 1620 give 1.5.
        float slidePosition = (float) getScrollX() / (float) width;
        // Rounding picks the nearer page; 1.5 rounds to 2, so the page counts as changed once a
        // drag passes halfway.
        int newPage = Math.round(slidePosition);

        if (newPage != currentPage) {
            // currentPage is updated only after the call, so the listener receives the page being
            // left: moving from 0 to 1 calls onPageChanged(0).
            if (pageListener != null) pageListener.onPageChanged(currentPage);
            currentPage = newPage;
        }

        // Slide callback
        if (i == 0 && pageListener != null) pageListener.onScroll(slidePosition);
        // Returning i unchanged keeps the normal drawing order.
        return i;
    }

    /**
     * Optional; both callbacks are skipped while it is null.
     */
    private OnPageScrollListener pageListener;
    public interface OnPageScrollListener {
        void onScroll(float progress);
        void onPageChanged(int page);
    }
    /**
     * Returns 8, the count of the adapter created in the constructor.
     */
    public int getCount() {
        return adapter.getCount();
    }

    public void setAnimationListener(OnPageScrollListener listener) {
        pageListener = listener;
    }

    public class TutorialPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Set up the view
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page is added to the container by hand at the end and returned as its own key,
            // which isViewFromObject relies on.
            View view = inflater.inflate(R.layout.tutorial_page, null);
            final TextView pageText = view.findViewById(R.id.page_text);
            final TextView helpText = view.findViewById(R.id.help_text);
            final ImageView pageIcon = view.findViewById(R.id.page_icon);

            // Set up the UI based on the current page
            if (position == 0) {
                // Pages 0 and 2 show only a background with all three views hidden; page 0 keeps
                // the layout's own background.
                pageText.setVisibility(View.GONE);
                helpText.setVisibility(View.GONE);
                pageIcon.setVisibility(View.GONE);
            }

            if (position == 1) {
                // Backgrounds repeat purple, red and orange for pages 1 to 3 and again for pages 5
                // to 7.
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanPurple));
                pageText.setText(R.string.tutorial_text02);
                helpText.setVisibility(View.GONE);
                pageIcon.setImageResource(R.drawable.yukan_iphone_thin_white);
            }

            if (position == 2) {
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanRed));
                pageText.setVisibility(View.GONE);
                helpText.setVisibility(View.GONE);
                pageIcon.setVisibility(View.GONE);
            }

            if (position == 3) {
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanOrange));
                pageText.setText(R.string.tutorial_text07);
                helpText.setText(R.string.tutorial_help1);
                pageIcon.setImageResource(R.drawable.yukan_logo_thin_white);
            }

            if (position == 4) {
                // Page 4 sets no colour, so like page 0 it keeps the layout's background.
                pageText.setText(R.string.tutorial_text08);
                helpText.setText(R.string.tutorial_help2);
                pageIcon.setImageResource(R.drawable.yukan_paper_plane);
            }

            if (position == 5) {
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanPurple));
                pageText.setText(R.string.tutorial_text09);
                helpText.setText(R.string.tutorial_help3);
                pageIcon.setImageResource(R.drawable.yukan_power_thin_white);
            }

            if (position == 6) {
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanRed));
                pageText.setText(R.string.tutorial_text10);
                helpText.setVisibility(View.GONE);
                pageIcon.setImageResource(R.drawable.yukan_user);
            }

            if (position == 7) {
                view.setBackgroundColor(getResources().getColor(R.color.colorYukanOrange));
                pageText.setText(R.string.tutorial_text11);
                helpText.setVisibility(View.GONE);
                pageIcon.setImageResource(R.drawable.yukan_world);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as the page's key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is its own key, so comparing identities is enough.
            return view == o;
        }
    }
}
