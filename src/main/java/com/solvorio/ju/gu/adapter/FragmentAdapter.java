/*
 * Serves a fixed list of fragments to a ViewPager. Page count and pages come straight from that
 * list, and a page title comes from titles only when that list exists and matches the fragment
 * count; otherwise the superclass title is returned.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvorio.ju.gu.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> list) {
        super(fm);
        fragments = list;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (list == null) {
            fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }



    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Matching sizes keep titles.get(position) in range for every position that getCount
        // allows.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
