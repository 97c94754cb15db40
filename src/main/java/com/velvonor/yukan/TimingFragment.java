/*
 * Time-selection page with an hour picker and a minute picker. Picker positions map to minutes
 * through two static SparseIntArray tables. Each change through setHour or setMinute recomputes
 * selectedTime, reports it to the host through TimingFragmentListener.onTimeChanged and saves it
 * in shared preferences. onAttach binds the host, which must implement the interface, and onDetach
 * clears it. onCreateView registers five views in the ViewCachingFragment cache and notifies the
 * listener before wiring the pickers and the menu and profile buttons.
 */
package com.velvonor.yukan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class TimingFragment extends ViewCachingFragment {

    /**
     * Lookup tables from picker position to minutes; their contents come from HourMinutes and
     * QuarterMinutes.
     */
    @SuppressWarnings("unchecked")
    private static final SparseIntArray
            hourValues = new HourMinutes(),
            minuteValues = new QuarterMinutes();
    @SuppressWarnings("unchecked")
    private static final List<String>
            hourLabels = new HourNumbers(),
            minuteLabels = new MinuteLabels();

    private int selectedTime;
    private TimePickerViewPager hourPicker, minutePicker;
    /**
     * Picker positions, not minutes; saveSelection converts them through the tables.
     */
    private int hour, minute;
    private ImageView menuButton;
    private View profileButton;
    TimingFragmentListener callbacks;

    void setHour(int h) {
        hour = h;
        saveSelection();
    }

    public static TimingFragment newInstance() {
        return new TimingFragment();
    }

    void setMinute(int minute) {
        this.minute = minute;
        saveSelection();
    }

    /**
     * A position absent from either SparseIntArray counts as 0. Needs an attached host, since
     * callbacks and getActivity() are used without checks.
     */
    private void saveSelection() {
        // The total is the sum of both lookups; for example, lookups returning 60 and 15 store 75.
        selectedTime = hourValues.get(hour) + minuteValues.get(minute);
        // The host hears the new total before it is saved. In MainActivity a total of 0 turns
        // pager touch off.
        callbacks.onTimeChanged(selectedTime);
        SharedPreferences preferences =
                getActivity().getApplicationContext().getSharedPreferences(
                        getString(R.string.app_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt(getString(R.string.selected_time_pref), selectedTime);
        prefsEditor.apply();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the fragment keeps no reference to the host after onDetach().
        callbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.fragment_timing, container, false);
        // All five views are cached before notifyListener runs, so the map handed to the host
        // already holds them.
        findCachedView(inflated, R.id.layout_fragment_timing);
        findCachedView(inflated, R.id.screen_button_causes);
        findCachedView(inflated, R.id.screen_content_timing);
        findCachedView(inflated, R.id.top_bar_causes);
        findCachedView(inflated, R.id.image_help_slide_to_top);
        /* Pass the view map to the parent activity */
        notifyListener();
        menuButton = inflated.findViewById(R.id.button_menu);
        profileButton = inflated.findViewById(R.id.button_profile);
        hourPicker = inflated.findViewById(R.id.picker_hour);
        minutePicker = inflated.findViewById(R.id.picker_minute);
        hourPicker.setItems(hourLabels, inflated.findViewById(R.id.picker_hour_circle));
        minutePicker.setItems(minuteLabels,
                inflated.findViewById(R.id.picker_minute_circle));
        // Advances the hour picker one step without animation. The listener is set afterwards, so
        // this first step neither calls setHour nor saves anything.
        hourPicker.setCurrentItem(hourPicker.getCurrentItem() + 1, false);
        hourPicker.setListener(new HourPagerListener(this));
        minutePicker.setListener(new MinutePagerListener(this));
        menuButton.setOnClickListener(new MenuButtonClickListener(this));
        profileButton.setOnClickListener(new ProfileClickListener(this));
        return inflated;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof TimingFragmentListener) {
            callbacks = (TimingFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement TimingFragmentListener");
        }
    }

    /**
     * Host contract: onTimeChanged receives selectedTime in minutes after each picker change, and
     * onMenuClicked is called when the menu button is tapped.
     */
    public interface TimingFragmentListener {
        void onTimeChanged(int timeMinutes);
        void onMenuClicked();
    }
}
