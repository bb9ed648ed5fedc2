/*
 * The third tab is a ViewPager2 holding three child fragments with tabs titled "金句", "好文" and
 * "诗句". It is built through FragmentAdapter2 and bound to the tabs by attachTabLayout. Views come
 * from the same id cache the other tabs use, which is cleared when the view is destroyed.
 */
package com.solvorio.ju.gu.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.adapter.FragmentAdapter2
import com.solvorio.ju.gu.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class Main3Fragment : BaseFragment() {
    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main3
    }

    override fun initWidgets() {
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("发现")

        // The fragments and the title list are passed in the same order, first with first.
        val fragmentList = ArrayList<BaseFragment>().apply {
            add(Main3Item1Fragment())
            add(Main3Item2Fragment())
            add(Main3Item3Fragment())
        }

        val fragmentAdapter = FragmentAdapter2(
            this, fragmentList,
            arrayListOf("金句", "好文", "诗句")
        )
        (getCachedView(R.id.vp2_main3) as ViewPager2).adapter = fragmentAdapter
        (getCachedView(R.id.vp2_main3) as ViewPager2).offscreenPageLimit = 3
        // The page limit of 3 set just before covers all three pages, so ViewPager2 keeps every
        // child fragment rather than recreating it on a swipe. The tabs are then bound to that
        // same pager.
        fragmentAdapter.attachTabLayout(getCachedView(R.id.tl_main3) as TabLayout, getCachedView(R.id.vp2_main3) as ViewPager2)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = getView()?.findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
