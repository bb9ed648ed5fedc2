/*
 * Lists saved sentences in a single-column list, loaded from the LitePal database on a background
 * thread and handed to the adapter on the UI thread. Tapping a row opens a sentence dialog whose
 * callback removes that row. Each row's share, copy and delete buttons act on the item's content,
 * and delete also removes the saved record through SentenceStore. After every load or removal,
 * updateEmptyView sets the empty message from the adapter's item count.
 */
package com.solvorio.ju.gu.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.CollectionAdapter
import com.solvorio.ju.gu.entity.CollectionModel
import com.solvorio.app.util.ClipboardUtil
import com.solvorio.app.util.SentenceStore
import com.solvorio.ju.gu.view.SentenceDialog
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.litepal.LitePal

class CollectionActivity : AdActivity() {

    private var adapter: CollectionAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_collection
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("我的收藏")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // The adapter starts empty so the list can be attached at once; rows arrive later from the
        // database thread.
        adapter = CollectionAdapter(ArrayList())
        adapter!!.setOnItemClickListener { _, _, i ->
            val model: CollectionModel = adapter!!.getItem(i)
            val dialog = SentenceDialog(mContext, model.content, model.title)
            dialog.setListener { sentenceDialog, _ ->
                sentenceDialog.dismiss()
                adapter!!.removeAt(i)
                updateEmptyView()
            }.show()
        }
        // These ids must be registered so that taps on those buttons reach the child click
        // listener below.
        adapter!!.addChildClickViewIds(R.id.btn_share, R.id.btn_copy, R.id.btn_delete)
        adapter!!.setOnItemChildClickListener { _, view, i ->
            val item = adapter!!.getItem(i)
            when (view.id) {
                R.id.btn_share -> App.getContext().share(item.content)
                R.id.btn_copy -> ClipboardUtil.copy(mContext, item.content)
                R.id.btn_delete -> {
                    SentenceStore.removeCollection(item.content, item.title)
                    adapter!!.removeAt(i)
                    updateEmptyView()
                }
                else -> {
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_collection).layoutManager =
            StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.recycler_collection).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_collection).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The database read runs off the main thread. Only the adapter and view updates are posted
        // back with runOnUiThread, since views may be touched only there.
        Thread {
            val models = LitePal.findAll(CollectionModel::class.java)
            runOnUiThread {
                adapter?.setList(models)
                if (findViewById<QMUIEmptyView>(R.id.empty_view_collection) != null) {
                    findViewById<QMUIEmptyView>(R.id.empty_view_collection).hide()
                }
                updateEmptyView()
            }
        }.start()
    }

    /**
     * Shows the empty text only when the adapter has no rows. It does nothing if the text view or
     * the adapter is missing.
     */
    private fun updateEmptyView() {
        if (findViewById<TextView>(R.id.tv_collection_empty) != null && adapter != null) {
            findViewById<TextView>(R.id.tv_collection_empty).visibility =
                if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
        }
    }
}
