package com.dalradex.egsapp.modules.main.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalradex.egsapp.base.EGSBaseFragment;

import java.util.List;

/**
 * The pages of the main screen. It keeps the caller's list: when the list is refilled and
 * notifyDataSetChanged is called, every page is looked up again, and each fragment has an id of
 * its own, so new fragments replace the old ones. Only the page on screen is resumed.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final List<EGSBaseFragment> mFragments;

    public MainFragmentAdapter(FragmentManager fm, List<EGSBaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
