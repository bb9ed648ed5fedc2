package com.solvorio.ju.gu.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.ArticleActivity
import com.solvorio.ju.gu.ad.AdConfig
import com.solvorio.ju.gu.ad.AdFragment
import com.solvorio.ju.gu.adapter.Main3Item2Adapter
import com.solvorio.ju.gu.entity.ArticleModel
import com.solvorio.app.util.AssetReader
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class Main3Item2Fragment : AdFragment() {
    /**
     * Holds the chosen article until runPendingAction uses it; with AdConfig.skipAd set that runs at
     * once, otherwise showAd is called instead.
     */
    private var pendingArticle: ArticleModel? = null
    override fun getLayoutId(): Int = R.layout.fragment_main3_item2

    override fun initWidgets() {
        val jsonStr = AssetReader.readAssetText(context, "copywriting/article.json")
        val articles = ArticleModel.get(jsonStr)
        // With no articles nothing is bound; articles[0] below relies on at least one entry.
        if (articles.size > 0) {
            val topModel = articles[0]

            val topView = getCachedView(R.id.qiv2_main3_item2_top) as QMUIRadiusImageView2
            Glide.with(this).load(topModel.img).into(topView)
            (getCachedView(R.id.tv_main3_item2_top1) as TextView).text = topModel.title
            (getCachedView(R.id.tv_main3_item2_top2) as TextView).text = topModel.author
            (getCachedView(R.id.tv_main3_item2_top3) as TextView).text = topModel.content

            // The first article fills the top block, so the list holds only the rest; a single
            // article gives an empty list.
            val adapter = Main3Item2Adapter(articles.subList(1, articles.size))
            adapter.setOnItemClickListener { _, _, i ->
                pendingArticle = adapter.getItem(i)
                if (AdConfig.skipAd) {
                    runPendingAction()
                } else {
                    showAd()
                }
            }
            val recyclerView = getCachedView(R.id.recycler_main3_item2) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            (getCachedView(R.id.ll_main3_item2_top) as LinearLayout).setOnClickListener {
                pendingArticle = topModel
                if (AdConfig.skipAd) {
                    runPendingAction()
                } else {
                    showAd()
                }
            }
        }
    }

    override fun runPendingAction() {
        pendingArticle?.let { article ->
            (getCachedView(R.id.tv_main3_item2_top1) as TextView).post {
                ArticleActivity.start(context, article)
                // Cleared once started, so a later runPendingAction with nothing pending does
                // nothing.
                pendingArticle = null
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a view by id once and caches it; views not found are not cached
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing lets later lookups find the
        // children of the new view.
        clearViewCache()
    }
}
