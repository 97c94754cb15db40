package com.velvonor.yukan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Horizontal picker of text labels, one page per label. Each page is as wide as the circle view
 * that marks the selection, and the current page sits centred on it with its neighbours showing
 * beside it. The picked index goes to one listener as the pages scroll.
 */
public class TimePickerViewPager extends ViewPager {

    /**
     * The labels, one per page.
     */
    List<String> labels;
    PickerListener listener;
    private ViewGroup circle;

    public TimePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages in the side padding stay drawn, so the neighbouring labels show.
        setClipToPadding(false);
    }

    void setItems(List<String> labels, ViewGroup circle) {
        this.labels = labels;
        this.circle = circle;
        setAdapter(new HourPagerAdapter(this));
    }

    /**
     * The scroll listener is added here, once a listener exists for it to report to.
     */
    void setListener(PickerListener listener) {
        this.listener = listener;
        addOnPageChangeListener(new HourPageChangeListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are final only after this layout pass, so the page width is set afterwards.
        post(new PagerRefreshRunnable(this));
    }

    /**
     * Pads both sides so that one page is as wide as the circle and centred in the pager.
     */
    void measureSelectedView() {
        // ViewPager keeps its scroll offset when only the padding changes, so the offset is
        // rescaled from the old page width to the new one, which keeps the current page in place.
        float pageOffset = (float) getScrollX()
                / (getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin());
        int side = (getWidth() - circle.getWidth()) / 2;
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        scrollTo((int) (pageOffset * (getWidth() - 2 * side + getPageMargin())), getScrollY());
    }

    public interface PickerListener {
        void onItemSelected(int position);
    }

    /**
     * One centred label per page; a tap on a label scrolls to its page.
     */
    static class HourPagerAdapter extends PagerAdapter {
        final TimePickerViewPager pager;

        HourPagerAdapter(TimePickerViewPager pager) {
            this.pager = pager;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView label = new TextView(container.getContext());
            label.setText(pager.labels.get(position));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            label.setOnClickListener(new PositionClickListener(this, position));
            container.addView(label);
            return label;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pager.labels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
