/*
 * The second tab shows three banner images and a four-column grid of twelve copywriting
 * categories, and each one opens SentenceActivity with a title and an asset JSON path. A tap only
 * records what to open in pendingAction, plus selectedPosition for the grid, and then shows an ad.
 * The exception is a grid tap while AdConfig.skipAd is set, which runs at once. runPendingAction,
 * the AdFragment override, posts the recorded launch to the UI queue and then clears pendingAction
 * back to -1.
 */
package com.solvorio.ju.gu.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.SentenceActivity
import com.solvorio.ju.gu.ad.AdConfig
import com.solvorio.ju.gu.ad.AdFragment
import com.solvorio.ju.gu.adapter.Main2Adapter
import com.solvorio.ju.gu.entity.ImgTitleModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class Main2Fragment : AdFragment() {
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Grid index of the last tapped category; action 3 uses it for both the title and the file
     * suffix.
     */
    private var selectedPosition = 0
    /**
     * -1 means nothing is pending; 0 to 2 are the three banners and 3 is a grid item.
     */
    private var pendingAction = -1
    private lateinit var adapter: Main2Adapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2
    }

    override fun initWidgets() {
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("文案")

        (getCachedView(R.id.iv_main2_top1) as ImageView).setOnClickListener {
            pendingAction = 0
            showAd()
        }

        (getCachedView(R.id.iv_main2_top2) as ImageView).setOnClickListener {
            pendingAction = 1
            showAd()
        }

        (getCachedView(R.id.iv_main2_top3) as ImageView).setOnClickListener {
            pendingAction = 2
            showAd()
        }

        // Kept in a field because runPendingAction reads the titles back through adapter.getItem.
        adapter = Main2Adapter(createCategories())
        adapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            pendingAction = 3
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }
        (getCachedView(R.id.recycler_main2) as RecyclerView).layoutManager =
            GridLayoutManager(getContext(), 4)
        (getCachedView(R.id.recycler_main2) as RecyclerView).adapter = adapter
    }

    override fun runPendingAction() {
        // Returns at once when nothing is pending, so a call with no recorded tap launches
        // nothing.
        if (pendingAction == -1) {
            return
        }

        (getCachedView(R.id.topBar) as QMUITopBarLayout).post {
            // This runs inside post, so pendingAction and selectedPosition are read when the
            // runnable executes, not when it is queued.
            when (pendingAction) {
                0 -> SentenceActivity.startWithSentence(
                    getContext(),
                    "但行好事，莫问前程",
                    "copywriting/newCopywriting1.json"
                )
                1 -> SentenceActivity.startWithSentence(
                    getContext(),
                    "不乱于心，不困于情",
                    "copywriting/newCopywriting2.json"
                )
                2 -> SentenceActivity.startWithSentence(
                    getContext(),
                    "凡是过往，皆为序章",
                    "copywriting/newCopywriting3.json"
                )
                3 -> {
                    val title = adapter.getItem(selectedPosition).title
                    // Grid order equals createCategories order: tapping position 4, "恋爱", opens
                    // "copywriting/copywriting04.json".
                    val jsonFilePath = String.format("copywriting/copywriting%02d.json", selectedPosition)
                    SentenceActivity.startWithSentence(getContext(), title, jsonFilePath)
                }
            }
            // Cleared after the launch, so a later call with no new tap returns early.
            pendingAction = -1
        }
    }

    /**
     * Order matters here: each entry's index becomes the two-digit file suffix, so reordering the
     * list would pair titles with different files.
     */
    private fun createCategories(): ArrayList<ImgTitleModel> {
        val data = ArrayList<ImgTitleModel>()
        data.add(ImgTitleModel(R.drawable.ic_main2_icon1, "日常"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon2, "早安"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon3, "晚安"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon4, "美食"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon5, "恋爱"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon6, "闺蜜"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon7, "朋友"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon8, "孤独"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon9, "生日"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon10, "奋斗"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon11, "秋天"))
        data.add(ImgTitleModel(R.drawable.ic_main2_icon12, "人生"))
        return data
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
