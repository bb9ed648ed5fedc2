/*
 * Full-screen pager of pictures, opened from either a list of URL strings or a list of picked
 * MediaModel items, with a save-to-gallery flow in URL mode only. The Starter functions put the
 * list and a start index into the intent. init reads them back, builds one PictureFragment per
 * entry and jumps the ViewPager2 to that index. Saving reads the pager's current item as an index
 * into pictures, has Glide fetch that URL as a file, and copies the file into the app image folder
 * on a background thread.
 */
package com.solvorio.ju.gu.activity

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.utils.MediaUtils
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.FragmentAdapter2
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.fragment.PictureFragment
import com.solvorio.app.util.FileUtil
import com.solvorio.app.util.PermissionUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import org.jetbrains.anko.startActivity

class PicturesActivity : AdActivity() {

    companion object Starter {
        fun startWithPictures(context: Context?, pictures: ArrayList<String>, position: Int) {
            context?.startActivity<PicturesActivity>("paramsPictures" to pictures, "paramsPosition" to position)
        }

        fun startWithMedia(context: Context?, mediaList: ArrayList<MediaModel>, position: Int) {
            context?.startActivity<PicturesActivity>("paramsMedia" to mediaList, "paramsPosition" to position)
        }
    }

    override fun getLayoutId() = R.layout.activity_pictures

    /**
     * Filled only in URL mode and kept in pager order, so a pager index maps straight to the URL
     * to save; it stays empty in media mode.
     */
    private val pictures = arrayListOf<String>()

    override fun onSaveRequested() {
        PermissionUtil.requestPermission(this, {
            // The position is read when this callback runs, so it is whichever page is showing at
            // that moment.
            val index = findViewById<ViewPager2>(R.id.vp2_pictures).currentItem
            downloadPicture(pictures[index])
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun downloadPicture(pictureUrl: String) {
        val imageFolderPath = App.getContext().imgPath
        // The name keeps its leading slash, so it is appended straight to the folder path; a URL
        // ending in /img/b.jpg gives /b.jpg.
        val name = pictureUrl.substring(pictureUrl.lastIndexOf("/"))
        val filePath = imageFolderPath + name
        val file = File(filePath)
        // An existing file with the same name counts as already downloaded, so two URLs that share
        // a last path segment save only once.
        if (file.exists()) {
            Toast.makeText(baseActivity, "图片已下载！", Toast.LENGTH_SHORT).show()
        } else {
            showLoading("正在下载...")
            // asFile makes Glide hand back a local file rather than a decoded image, and
            // DownloadTarget then copies that file to filePath.
            Glide.with(this).asFile().load(pictureUrl).into(DownloadTarget(file, this, filePath))
        }
    }

    /**
     * Holds the activity strongly until Glide delivers a result; file and savePath name the same
     * destination.
     */
    private class DownloadTarget(val file: File, private val activity: PicturesActivity, private val savePath: String) : CustomTarget<File>() {
        /**
         * This target shows nothing, so there is nothing to release when the load is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            activity.hideLoading()
            Toast.makeText(activity.baseActivity, "下载失败！", Toast.LENGTH_SHORT).show()
        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            // The copy is file I/O and runs off the main thread; hiding the loading dialog and
            // showing toasts go back through runOnUiThread.
            Thread {
                val result = FileUtil.copyFile(resource, file)
                activity.runOnUiThread {
                    activity.hideLoading()
                    if (result) {
                        // Telling the media scanner about the new path lets gallery apps see the
                        // saved picture.
                        MediaUtils.notifyMediaScanner(activity.baseActivity, savePath)
                        Toast.makeText(activity.baseActivity, "下载成功~", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.baseActivity, "下载失败！", Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()
        }

    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().apply {
            setColorFilter(Color.WHITE)
            setBackgroundResource(R.drawable.bg_round_qb5)
            setOnClickListener { finish() }
        }
        //解析数据
        val pictureUrls = intent.getStringArrayListExtra("paramsPictures")
        val mediaList = intent.getParcelableArrayListExtra<MediaModel>("paramsMedia")
        // Fails fast when neither list has content, so the pager is never built empty.
        if (pictureUrls.isNullOrEmpty() && mediaList.isNullOrEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val fragmentList = arrayListOf<BaseFragment>()
        // The URL list takes priority: if both extras are present, the media list is ignored.
        if (!pictureUrls.isNullOrEmpty()) {
            pictures.addAll(pictureUrls)
            pictures.forEach { fragmentList.add(PictureFragment(it)) }
            findViewById<QMUIAlphaImageButton>(R.id.qib_download).setOnClickListener {
                // Tapping download goes through showAd rather than saving directly.
                showAd()
            }
        } else if (!mediaList.isNullOrEmpty()) {
            // Media items put nothing into pictures, so the save button is hidden in this mode.
            findViewById<QMUIAlphaImageButton>(R.id.qib_download).visibility = View.GONE
            mediaList.forEach { fragmentList.add(PictureFragment(it.path)) }
        }
        val adapter = FragmentAdapter2(this, fragmentList)
        findViewById<ViewPager2>(R.id.vp2_pictures).adapter = adapter
        // 初始显示图片位置
        val position = intent.getIntExtra("paramsPosition", 0)
        findViewById<ViewPager2>(R.id.vp2_pictures).setCurrentItem(position, false)
    }


}
