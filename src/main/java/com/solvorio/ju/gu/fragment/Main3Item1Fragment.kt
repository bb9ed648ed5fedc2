/*
 * This page has four banner images that lead to other sentence lists, and a vertical list of
 * entries parsed from "copywriting/sentence0.json". Each banner stores its index in pendingAction.
 * It then calls runPendingAction directly when AdConfig.skipAd is set, and otherwise shows an ad
 * first. runPendingAction posts the matching SentenceActivity launch and resets the index to -1. A
 * row tap opens a SentenceDialog, and the two icons in a row share or copy its content.
 */
package com.solvorio.ju.gu.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.SentenceActivity
import com.solvorio.ju.gu.ad.AdConfig
import com.solvorio.ju.gu.ad.AdFragment
import com.solvorio.ju.gu.adapter.Main3Item1Adapter
import com.solvorio.ju.gu.entity.SentenceModel
import com.solvorio.app.util.AssetReader
import com.solvorio.app.util.ClipboardUtil
import com.solvorio.ju.gu.view.SentenceDialog

class Main3Item1Fragment : AdFragment() {
    val viewCache = mutableMapOf<Int, View>()

    /**
     * -1 means nothing is pending; 0 to 3 name the tapped banner, top1 to top4 in order.
     */
    private var pendingAction = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_main3_item1
    }

    override fun initWidgets() {
        (getCachedView(R.id.iv_main3_item1_top1) as ImageView).setOnClickListener {
            pendingAction = 0
            // With skipAd set the launch happens at once; otherwise showAd runs, and the stored
            // index waits for runPendingAction.
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }

        (getCachedView(R.id.iv_main3_item1_top2) as ImageView).setOnClickListener {
            pendingAction = 1
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }

        (getCachedView(R.id.iv_main3_item1_top3) as ImageView).setOnClickListener {
            pendingAction = 2
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }

        (getCachedView(R.id.iv_main3_item1_top4) as ImageView).setOnClickListener {
            pendingAction = 3
            if (AdConfig.skipAd) {
                runPendingAction()
            } else {
                showAd()
            }
        }

        val allJsonData = AssetReader.readAssetText(getContext(),"copywriting/sentence0.json")
        // Parsed once per view creation; the adapter holds this list for both the row and child
        // click handlers.
        val sentenceModels: List<SentenceModel> = SentenceModel.get(allJsonData)
        val adapter = Main3Item1Adapter(sentenceModels)
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.getItem(position)
            // The dialog listener calls notifyItemChanged for the tapped row. Change animations
            // are switched off on this RecyclerView, so the row rebinds without a change
            // animation.
            SentenceDialog(mActivity, model.content, model.author)
                .setListener { _, _ -> adapter.notifyItemChanged(position) }.show()
        }
        // Only these two ids reach the child click listener below.
        adapter.addChildClickViewIds(R.id.iv_main2_dialog1, R.id.iv_main2_dialog2)
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position)
            // The tapped view's id picks the action for that row's content; any other id falls
            // through the when and does nothing.
            when (view.id) {
                //分享
                R.id.iv_main2_dialog1 -> {
                    App.getContext().share(model.content)
                }
                //复制
                R.id.iv_main2_dialog2 -> {
                    ClipboardUtil.copy(mActivity, model.content)
                }
            }
        }
        (getCachedView(R.id.recycler_main3_item1) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (getCachedView(R.id.recycler_main3_item1) as RecyclerView).adapter = adapter
        ((getCachedView(R.id.recycler_main3_item1) as RecyclerView).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
    }

    override fun runPendingAction() {
        if (pendingAction == -1) {
            return
        }

        (getCachedView(R.id.iv_main3_item1_top1) as ImageView).post {
            // This runs inside post, so pendingAction is read when the runnable executes; for
            // example, value 2 opens "文学素材" from "copywriting/sentence3.json".
            when (pendingAction) {
                0 -> SentenceActivity.startWithSentence(getContext(), "台词","copywriting/sentence1.json")
                1 -> SentenceActivity.startWithSentence(getContext(), "偶尔治愈","copywriting/sentence2.json")
                2 -> SentenceActivity.startWithSentence(getContext(), "文学素材","copywriting/sentence3.json")
                3 -> SentenceActivity.startWithSentence(getContext(), "情话","copywriting/sentence4.json")
            }
            // Cleared after the launch, so a later call with no new tap returns early.
            pendingAction = -1
        }
    }


    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Lookups that return null are not cached and are tried again on later calls.
     */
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
