package com.dalvavio.smsec.core.resources.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Helper class that maps Tab Number with Fragment display
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>(); // Fragment tab content creation
    private final ArrayList<CharSequence> titles = new ArrayList<>(); // Fragment titles

    /**
     * The adapter takes its tabs only through addFragment, so fragments and titles always have the
     * same size.
     */
    public TabPagerAdapter(FragmentManager fm) {
        // only the current fragment is resumed
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * @return number of fragments
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * @param position fragment/tab number
     * @return titel of fragment
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * @param position fragment number
     * @return fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * add fragment to adapter
     *
     * @param f fragment
     * @param t titel of fragment
     */
    public void addFragment(Fragment f, CharSequence t) {
        // Null fragments and null or empty titles are dropped silently. This keeps fragments and
        // titles aligned by index.
        if (null != f && null != t && t.length() > 0) {
            fragments.add(f);
            titles.add(t);
        }
    }
}
