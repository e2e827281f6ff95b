package com.ixravik.rosary.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixravik.rosary.fragment.FeesFragment;
import com.ixravik.rosary.fragment.FeesScheduleFragment;

/**
 * View Pager Adapter used to manage fragments or title or position of
 * fragments
 */

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles must hold at least NumbOfTabs entries, because getPageTitle indexes it with every
     * position below getCount().
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are
    // Going to be passed when ViewPagerAdapter is
    // created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when
    // the ViewPagerAdapter is created

    // Build a Constructor and assign the passed Values to appropriate values in
    // the class
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    // This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // Position 0 shows the paid fees, every other position the fee schedule.
        //----------------------------------------------------------------
        Fragment fragment = null;
        // Only position 0 maps to the paid fees tab. Every other position gets a new fee schedule
        // fragment, including any beyond a second tab.
        switch (position) {
            case 0:
                fragment = new FeesFragment();
                break;
            default:
                fragment = new FeesScheduleFragment();
                break;
        }
        return fragment;

    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        // The pager asks getItem and getPageTitle only for positions below this count.
        return NumbOfTabs;
    }

}
