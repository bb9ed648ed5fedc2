/*
 * Shows one motto on the first tab and opens MottoActivity when its card is tapped. initWidgets
 * registers for EventBus and reads a saved position from the "motto" preferences. It then loads
 * the matching asset JSON into the shared SentenceStore, picks a random entry and fills the
 * content and author views. doMottoEvent repaints those views from SentenceStore.currentSentence,
 * so any code that changes that field and posts a MottoEvent changes the text here.
 */
package com.solvorio.ju.gu.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.MottoActivity
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.entity.MottoEvent
import com.solvorio.app.util.AssetReader
import com.solvorio.app.util.SentenceStore
import com.solvorio.app.util.SpHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.util.Random

class Main1Fragment : BaseFragment() {
    /**
     * Filled lazily by getCachedView and emptied in onDestroyView, so a recreated layout never
     * gets views from the old one.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun initWidgets() {
        registerEventBus()

        (getCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("格言")

        (getCachedView(R.id.ll_main1) as LinearLayout).setOnClickListener {
            requireActivity().startActivity<MottoActivity>()
        }

        //获取数据
        val sp = SpHelper(getContext(), "motto")
        val position =
            sp.getInt("mottoPosition", 0)
        // Zero-padded to two digits: the default 0 gives "copywriting/motto00.json", position 3
        // gives "motto03.json" and position 12 gives "motto12.json".
        val jsonFileName = String.format("copywriting/motto%02d.json", position)
        println("Main1Fragment: initWidgets: $jsonFileName")
        val allJsonStr = AssetReader.readAssetText(context, jsonFileName)
        SentenceStore.loadSentences(allJsonStr)

        //随机取一条数据
        SentenceStore.currentIndex = Random().nextInt(SentenceStore.getSentences().size - 1)
        SentenceStore.currentSentence = SentenceStore.getSentences()[SentenceStore.currentIndex]

        if (SentenceStore.currentSentence != null) {
            (getCachedView(R.id.tv_main1_content) as TextView).text = SentenceStore.currentSentence?.content
            (getCachedView(R.id.tv_main1_author) as TextView).text = SentenceStore.currentSentence?.author
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the TextView writes are valid whatever
     * thread posts it; the event itself carries no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMottoEvent(event: MottoEvent) {
        if (SentenceStore.currentSentence != null) {
            (getCachedView(R.id.tv_main1_content) as TextView).text = SentenceStore.currentSentence?.content
            (getCachedView(R.id.tv_main1_author) as TextView).text = SentenceStore.currentSentence?.author
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Lookups that miss are not cached, so a null from getView() before the view exists is tried
     * again on the next call.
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
