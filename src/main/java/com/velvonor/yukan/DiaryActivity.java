/*
 * Screen with a toolbar and two tabs, DIARY and CAUSES, backed by a fixed two-page adapter. Each
 * page is a SectionFragment that inflates the same diary layout, and TabLayout takes its tab count
 * and labels from the adapter.
 */
package com.velvonor.yukan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class DiaryActivity extends AppCompatActivity {
    private SectionsPagerAdapter sectionsAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Must come after setAdapter: the tabs are built from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position) {
            // Section numbers are one-based: position 0 becomes section 1 and position 1 becomes
            // section 2.
            return SectionFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() { return 2; }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "DIARY";
                case 1:
                    return "CAUSES";
            }
            return null;
        }
    }

    /**
     * A static nested class with a no-argument constructor, as the framework needs to re-create
     * the fragment from its arguments.
     */
    public static class SectionFragment extends Fragment {
        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            // The section number lives in the arguments so it survives re-creation, though
            // onCreateView does not read it and both tabs show the same layout.
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_diary, container, false);
        }
    }
}
