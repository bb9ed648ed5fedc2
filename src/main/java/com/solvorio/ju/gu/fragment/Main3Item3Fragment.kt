/*
 * Shows fifteen verse categories in a three-column grid and, on a tap, opens SentenceActivity with
 * that category's title and asset file. With AdConfig.skipAd set this happens at once; otherwise
 * showAd is called first. The tapped position is kept in selectedPosition until runPendingAction
 * posts the launch and resets it. Views are fetched through a per-view cache that onDestroyView
 * clears.
 */
package com.solvorio.ju.gu.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.SentenceActivity
import com.solvorio.ju.gu.ad.AdConfig
import com.solvorio.ju.gu.ad.AdFragment
import com.solvorio.ju.gu.adapter.Main3Item3Adapter
import com.solvorio.ju.gu.entity.ImgTitleModel

class Main3Item3Fragment : AdFragment() {
    private lateinit var adapter: Main3Item3Adapter
    /**
     * -1 means no pending selection; runPendingAction returns early on it.
     */
    private var selectedPosition = -1
    override fun getLayoutId(): Int = R.layout.fragment_main3_item3

    override fun initWidgets() {
        // The adapter must be assigned here before runPendingAction reads it, since reading an
        // unset lateinit property throws.
        adapter = Main3Item3Adapter(createSentenceList())
        // Only the position is kept; the item is read back from the adapter when runPendingAction
        // runs.
        adapter.setOnItemClickListener { _, _, i ->
            selectedPosition = i
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }
        val recyclerView = getCachedView(R.id.recycler_main3_item3) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
    }

    override fun runPendingAction() {
        if (selectedPosition == -1) return
        (getCachedView(R.id.recycler_main3_item3) as RecyclerView).post {
            val item = adapter.getItem(selectedPosition)
            // The asset name is built from the position as two digits, so position 4 gives
            // copywriting/verse04.json.
            SentenceActivity.startWithSentence(
                context, item.title, String.format("copywriting/verse%02d.json", selectedPosition)
            )
            // Reset after launching, so a repeated runPendingAction starts nothing.
            selectedPosition = -1
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a view by id once and caches it; views not found are not cached
    fun getCachedView(id: Int): View? {
        // The return null inside the lambda leaves the whole function before getOrPut stores
        // anything, so a miss is looked up again on the next call.
        return viewCache.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, views from the destroyed hierarchy would still be returned once the
        // view is recreated.
        clearViewCache()
    }

    /**
     * List order is significant: the item at index i is paired with copywriting/verse{i}.json.
     */
    private fun createSentenceList(): ArrayList<ImgTitleModel> =
        arrayListOf(
            ImgTitleModel(R.drawable.ic_verse00, "春天诗句"),
            ImgTitleModel(R.drawable.ic_verse01, "夏天诗句"),
            ImgTitleModel(R.drawable.ic_verse02, "秋天诗句"),
            ImgTitleModel(R.drawable.ic_verse03, "冬天诗句"),
            ImgTitleModel(R.drawable.ic_verse04, "宋词诗句"),
            ImgTitleModel(R.drawable.ic_verse05, "山水诗句"),
            ImgTitleModel(R.drawable.ic_verse06, "友情诗句"),
            ImgTitleModel(R.drawable.ic_verse07, "爱情诗句"),
            ImgTitleModel(R.drawable.ic_verse08, "思念诗句"),
            ImgTitleModel(R.drawable.ic_verse09, "思乡诗句"),
            ImgTitleModel(R.drawable.ic_verse10, "孤独诗句"),
            ImgTitleModel(R.drawable.ic_verse11, "写风诗句"),
            ImgTitleModel(R.drawable.ic_verse12, "写云诗句"),
            ImgTitleModel(R.drawable.ic_verse13, "写雨诗句"),
            ImgTitleModel(R.drawable.ic_verse14, "写雪诗句")
        )
}
