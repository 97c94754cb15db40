/*
 * Checks TestActivity's buttons, the two-tab DiaryActivity they lead to and the LoadingActivity
 * layout, with each activity built directly by Robolectric. The button test walks two parallel
 * arrays, so button i must open screen i, and both the tabbed and diary buttons expect
 * DiaryActivity.
 */
package com.velvonor.yukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The test screen's buttons, the tabbed diary they open, and the loading screen.
 */
public class TestScreenTest extends AppTest {

    @Test
    public void buttonsOpenLogInProfileAndDiary() {
        // With checkActivities on, starting an activity that is not declared in the manifest
        // throws, so each button also shows that its screen is registered.
        shadowOf(app()).checkActivities(true);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        int[] buttons = {R.id.test_login_button, R.id.test_profile_button,
                R.id.test_tabbed_button, R.id.test_diary_button};
        Class<?>[] screens = {LoginActivity.class, ProfileActivity.class,
                DiaryActivity.class, DiaryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            test.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(test).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void diaryShowsToolbarAndTwoTabs() {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        ActionBar bar = diary.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, diary.findViewById(R.id.toolbar).getVisibility());

        TabLayout tabs = diary.findViewById(R.id.tabs);
        ViewPager pager = diary.findViewById(R.id.container);
        assertEquals(2, tabs.getTabCount());
        String[] titles = {"DIARY", "CAUSES"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = diary.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container + ":" + i);
            // section_number counts from 1, so page 0 carries 1 and page 1 carries 2.
            assertEquals(i + 1, page.getArguments().getInt("section_number"));
            assertTrue(page.isResumed() && page.getView().isShown());
        }
        // The up arrow leads back to the test screen.
        assertEquals(TestActivity.class.getName(),
                diary.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void loadingScreenShowsItsLayout() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewGroup content = loading.findViewById(android.R.id.content);
        // The content frame's first child is the layout root, and its first child must be the
        // progress bar.
        View progress = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(progress instanceof ProgressBar && progress.isShown());
    }
}
