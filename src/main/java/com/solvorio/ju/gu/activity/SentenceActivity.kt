/*
 * Lists sentences from a JSON asset whose file name and screen title arrive as intent extras. init
 * reads the asset, parses it into SentenceModel items and feeds them to SentenceAdapter. It then
 * wires taps: tapping a row opens SentenceDialog for that sentence, while the share and copy
 * buttons act on its content directly.
 */
package com.solvorio.ju.gu.activity

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.SentenceAdapter
import com.solvorio.ju.gu.entity.SentenceModel
import com.solvorio.app.util.AssetReader
import com.solvorio.app.util.ClipboardUtil
import com.solvorio.ju.gu.view.SentenceDialog
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class SentenceActivity : AdActivity() {

    companion object Starter {
        fun startWithSentence(context: Context?, title: String, json: String) {
            context?.startActivity<SentenceActivity>("paramsTitle" to title, "paramsJson" to json)
        }
    }

    override fun getLayoutId() = R.layout.activity_sentence

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(intent.getStringExtra("paramsTitle"))
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val fileName = intent.getStringExtra("paramsJson")
        // The title is already set at this point; a missing or empty file name closes the screen
        // before any asset is read.
        if (fileName.isNullOrEmpty()) {
            Toast.makeText(this, "查询失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val json = AssetReader.readAssetText(this, fileName)
        val dataList = SentenceModel.get(json)
        val adapter = SentenceAdapter(dataList)
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.getItem(position)
            // When the dialog reports back, only the tapped row is rebound.
            SentenceDialog(mContext, model.content, model.author).setListener { _, _ ->
                adapter.notifyItemChanged(position)
            }.show()
        }
        // Child clicks fire only for view ids registered here, so the when below sees just these
        // two.
        adapter.addChildClickViewIds(R.id.tv_share, R.id.tv_copy)
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position)
            when (view.id) {
                R.id.tv_share -> App.getContext().share(model.content)
                R.id.tv_copy -> ClipboardUtil.copy(mContext, model.content)
            }
        }
        // A one-column staggered grid behaves as a plain vertical list.
        findViewById<RecyclerView>(R.id.recycler_sentence).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // After the adapter is set, change animations are turned off, so notifyItemChanged from
        // the dialog rebinds the row without a crossfade.
        findViewById<RecyclerView>(R.id.recycler_sentence).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_sentence).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }


}
