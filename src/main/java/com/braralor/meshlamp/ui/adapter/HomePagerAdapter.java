/*
 * Pages through a caller-supplied list of BaseFragment instances: page N is the list's Nth
 * fragment, and the page count is the list size. FragmentStatePagerAdapter may destroy and save
 * off-screen fragments, but getItem hands back the same instances from the list each time.
 */
package com.braralor.meshlamp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braralor.meshlamp.ui.fragment.BaseFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mBaseFragments;
    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mBaseFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragments.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragments.size();
    }
}
