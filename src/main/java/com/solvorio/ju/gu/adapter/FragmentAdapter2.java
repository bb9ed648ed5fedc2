/*
 * Serves a list of fragments to a ViewPager2 and can label a TabLayout's tabs from a parallel
 * titles list. attachTabLayout links the tabs and the pager through a TabLayoutMediator, whose
 * callback setTabTitle writes each tab's text. The activity constructor leaves titles null, so its
 * tabs get no text. Call attachTabLayout only after the adapter is set on the ViewPager2, because
 * TabLayoutMediator.attach throws when the pager has no adapter.
 */
package com.solvorio.ju.gu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solvorio.ju.gu.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, @NonNull ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, @NonNull ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        // Tabs are labelled only when the counts match, so for example three fragments with two
        // titles leave every tab blank instead of failing at index 2.
        if (titles != null && titles.size() == fragments.size()) {
            tab.setText(titles.get(position));
        }
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, so each position keeps the same fragment object rather than
        // a freshly built one.
        return fragments.get(position);
    }

    public void attachTabLayout(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true flag makes the mediator rebuild the tabs when the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager2, true, this::setTabTitle).attach();
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
