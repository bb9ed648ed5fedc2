/*
 * Shows images from the app's image folder in a three-column grid and opens the picture viewer at
 * the tapped position. Listing them needs storage access. init checks for it and either loads the
 * images through MediaUtils or shows an empty view whose button requests permission. After each
 * load, the placeholder empty view is hidden and the text empty message follows the item count.
 */
package com.solvorio.ju.gu.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaMimeType
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.utils.MediaUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.solvorio.app.util.PermissionUtil
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.DownloadAdapter
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class DownloadActivity : AdActivity() {

    private var adapter: DownloadAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_download
    }

    // Reloads the downloaded images once storage access is available
    override fun onRefresh() {
        super.onRefresh()
        if (hasStoragePermission()) {
            loadImages()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("我的下载")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        adapter = DownloadAdapter(ArrayList())
        // The viewer gets the adapter's whole list plus the tapped position, not just the single
        // tapped item.
        adapter!!.setOnItemClickListener { _, _, position ->
            PicturesActivity.startWithMedia(
                this,
                adapter!!.data as ArrayList<MediaModel>,
                position
            )
        }
        findViewById<RecyclerView>(R.id.recycler_download).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_download).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_download).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        if (hasStoragePermission()) {
            loadImages()
        } else {
            showPermissionPrompt()
        }
    }

    /**
     * Either the all-files permission or the older write permission counts as access; holding one
     * of them is enough to load.
     */
    private fun hasStoragePermission(): Boolean {
        return XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun loadImages() {
        // Images and GIFs under the app's image path are queried. The callback replaces the
        // adapter's whole list, so a repeated load from onRefresh does not duplicate rows.
        val mimeTypes: ArrayList<String> = MediaMimeType.IMAGE_DEFAULT_AND_GIF
        val imgPath = App.getContext().imgPath
        MediaUtils.listMedia(this, mimeTypes, path = imgPath) { modelList ->
            adapter?.setList(modelList)
            if (findViewById<QMUIEmptyView>(R.id.empty_view_download) != null) {
                findViewById<QMUIEmptyView>(R.id.empty_view_download).hide()
            }
            updateEmptyView()
        }
    }

    private fun showPermissionPrompt() {
        val emptyView = findViewById<QMUIEmptyView>(R.id.empty_view_download)
        // The button requests only the all-files permission and passes loadImages as the callback
        // for the request.
        emptyView.show(
            false,
            "未授予访问本地存储权限，无法查看我的下载",
            null,
            "去授权"
        ) {
            PermissionUtil.requestPermission(
                this,
                { loadImages() },
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * The text is visible only while the adapter holds no items. The update is skipped if either
     * the view or the adapter is null.
     */
    private fun updateEmptyView() {
        if (findViewById<TextView>(R.id.tv_download_empty) != null && adapter != null) {
            findViewById<TextView>(R.id.tv_download_empty).visibility =
                if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
        }
    }
}
