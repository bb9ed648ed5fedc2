/*
 * Shows a swipeable pager with one MottoFragment per sentence from SentenceStore, drawn over a
 * background image in iv_motto, with a bottom bar for switching the quote set, choosing the
 * background, saving a screenshot and toggling favorites. Shared state sits in SentenceStore
 * (sentence list, current index, current picture URL, favorites) and in SpHelper under the keys
 * mottoPosition, mottoImgPosition and mottoImg. imgPosition records the background mode: 0 for a
 * picked local image, 1 for a random default that changes per page, and any other value for a
 * preset from the theme list. init must run before either dialog, because both use spUtils and the
 * picker launcher it sets up. onDestroy writes the pager position back to SentenceStore and then
 * posts MottoEvent.
 */
package com.solvorio.ju.gu.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.FragmentAdapter2
import com.solvorio.ju.gu.adapter.MenuAdapter
import com.solvorio.ju.gu.adapter.ThemeAdapter
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.entity.MottoEvent
import com.solvorio.ju.gu.entity.MottoMainImgEvent
import com.solvorio.ju.gu.fragment.MottoFragment
import com.solvorio.app.util.AssetReader
import com.solvorio.app.util.ImageUtil
import com.solvorio.app.util.PermissionUtil
import com.solvorio.app.util.SentenceStore
import com.solvorio.app.util.SpHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.EventBus

class MottoActivity : AdActivity() {
    /**
     * Assigned in init; the dialogs and the picker callback read it, so using them before init
     * would throw on the lateinit.
     */
    private lateinit var spUtils: SpHelper
    /**
     * Kept in the same order as SentenceStore.getSentences(), so one pager position indexes both
     * lists.
     */
    private val fragments = ArrayList<BaseFragment>()
    private var menuDialog: BottomSheetDialog? = null
    private var themeDialog: BottomSheetDialog? = null
    private var themeAdapter: ThemeAdapter? = null
    /**
     * Background mode, also used as the highlighted item index in ThemeAdapter; 1 is the fallback
     * when nothing is saved.
     */
    private var imgPosition = 1
    /**
     * Set at the end of init and launched by theme item 0.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null
    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback
    /**
     * Entries live as long as the activity; an id whose lookup returns null is not stored, so it
     * is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 按 id 缓存控件查找结果，避免重复 findViewById。
     */
    private fun <T : View> findViewCached(viewId: Int): T? {
        // The cast to T is unchecked, so asking for the wrong view type only fails where the
        // result is used.
        @Suppress("UNCHECKED_CAST")
        return (viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }) as T?
    }

    override fun getLayoutId() = R.layout.activity_motto

    override fun shouldShowAd() = false

    override fun onSaveRequested() {
        showSaveDialog()
    }

    override fun init() {
        // Finishing here leads to onDestroy, which saves the page position.
        findViewCached<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton()!!.apply {
            setColorFilter(Color.WHITE)
            setOnClickListener { finish() }
        }
        spUtils = SpHelper(this, "motto")
        // Restores the mode saved by the theme sheet or the picker callback.
        imgPosition = spUtils.getInt("mottoImgPosition", imgPosition)
        // 填充 Fragment 列表并初始化 ViewPager2
        SentenceStore.getSentences().forEach { fragments.add(MottoFragment(it)) }
        findViewCached<ViewPager2>(R.id.vp2_motto)!!.adapter = FragmentAdapter2(this, fragments)
        // 切换分页后更新收藏状态和主图片
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A new random background is picked on each page change only in default mode;
                // local and preset backgrounds stay fixed across pages.
                if (imgPosition==1){
                    loadMainImage()
                }
                // Keeps the favorite icon in step with the sentence on the newly selected page.
                updateCollectionButton(position)
            }
        }
        findViewCached<ViewPager2>(R.id.vp2_motto)!!.registerOnPageChangeCallback(pageChangeCallback)
        // 滑到上次退出时保存的位置
        findViewCached<ViewPager2>(R.id.vp2_motto)!!.setCurrentItem(SentenceStore.currentIndex,false)
        // 绑定底部栏按钮
        findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_menu)!!.setOnClickListener {
            showMenuDialog()
        }
        findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_theme)!!.setOnClickListener { showThemeDialog() }
        // showSaveDialog is reached only through onSaveRequested, not from this button.
        findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_download)!!.setOnClickListener { showAd() }
        findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!.setOnClickListener { toggleCollection() }
        // 首次加载主图片
        try {
            // Uses whatever URL SentenceStore already holds; the placeholder covers both loading
            // and failed loads, and any exception is only logged.
            Glide.with(this).load(SentenceStore.currentPicUrl)
                .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                .into(findViewCached<ImageView>(R.id.iv_motto)!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 注册自定义本地图片选择器，选完后回调通知主页更新
        mediaPickerLauncher =
            registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
                if (result.isPicker) {
                    SentenceStore.currentPicUrl = result.firstPath
                    // Switches to local mode and saves both the mode and the path so the next
                    // launch restores the same image.
                    imgPosition = 0
                    spUtils.putInt("mottoImgPosition", imgPosition)
                    spUtils.putString("mottoImg", SentenceStore.currentPicUrl)
                    // themeAdapter stays null until the theme sheet has been opened once, and then
                    // this call does nothing.
                    themeAdapter?.setSelectedIndex(0)
                    Glide.with(mContext).load(SentenceStore.currentPicUrl).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                        .into(findViewCached<ImageView>(R.id.iv_motto)!!)
                    // 通知主页面更新缓存图片
                    EventBus.getDefault().post(MottoMainImgEvent())
                }
            }
    }

    override fun onDestroy() {
        findViewCached<ViewPager2>(R.id.vp2_motto)!!.unregisterOnPageChangeCallback(pageChangeCallback)
        // 退出前保存当前索引，下次重进恢复
        SentenceStore.currentIndex = findViewCached<ViewPager2>(R.id.vp2_motto)!!.currentItem
        // Taken from the list that is current now, so after a quote-set switch it refers to the
        // new set.
        SentenceStore.currentSentence = SentenceStore.getSentences()[SentenceStore.currentIndex]
        // Posted after SentenceStore is updated, so subscribers see the new index and sentence.
        EventBus.getDefault().post(MottoEvent())
        super.onDestroy()
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // Dialog 操作
    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 展示语录风格选择弹窗，切换到对应预设文案
     */
    private fun showMenuDialog() {
        // 懒加载：只创建一次
        if (menuDialog != null) {
            // The sheet is built once and reused, so its adapter keeps the highlight from earlier
            // picks.
            menuDialog!!.show()
            return
        }
        menuDialog = BottomSheetDialog(this)
        menuDialog!!.setContentView(R.layout.dialog_motto_menu)
        menuDialog!!.dismissWithAnimation = true
        menuDialog!!.findViewById<QMUIAlphaImageButton>(R.id.qib_menu_back)!!
            .setOnClickListener { menuDialog!!.dismiss() }
        // 恢复上次选中的语录风格位置并高亮
        val mottoPosition = spUtils.getInt("mottoPosition", 0)
        val adapter = MenuAdapter(mottoPosition)
        // 点击某项即切换到对应预设文案
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.setSelectedIndex(position)) {
                spUtils.putInt("mottoPosition", position)
                // The position is zero-padded to two digits: position 3 reads
                // copywriting/motto03.json and position 12 reads copywriting/motto12.json.
                val json = AssetReader.readAssetText(this, String.format("copywriting/motto%02d.json", position))
                SentenceStore.loadSentences(json)
                // 用新文案数据重建 Fragment 列表
                fragments.clear()
                SentenceStore.getSentences().forEach { fragments.add(MottoFragment(it)) }
                // 重新设置 Adapter 刷新 ViewPager2
                findViewCached<ViewPager2>(R.id.vp2_motto)!!.adapter = FragmentAdapter2(this, fragments)
                // Jumps to the first sentence of the new set; onPageSelected then refreshes the
                // icon and background.
                findViewCached<ViewPager2>(R.id.vp2_motto)!!.setCurrentItem(0,false)
                menuDialog!!.dismiss()
            }
        }
        menuDialog!!.findViewById<RecyclerView>(R.id.recycler_menu)!!.layoutManager = GridLayoutManager(this, 3)
        menuDialog!!.findViewById<RecyclerView>(R.id.recycler_menu)!!.adapter = adapter
        (menuDialog!!.findViewById<RecyclerView>(R.id.recycler_menu)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        menuDialog!!.behavior.run {
            // Opens fully expanded, and skipCollapsed makes a downward drag dismiss the sheet
            // instead of collapsing it.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
        menuDialog!!.show()
    }

    /**
     * 展示主题选择弹窗：切换本地/默认/预设图片
     */
    private fun showThemeDialog() {
        // 懒加载：只创建一次
        if (themeDialog != null) {
            themeDialog!!.show()
            return
        }
        themeDialog = BottomSheetDialog(this)
        themeDialog!!.setContentView(R.layout.dialog_motto_theme)
        themeDialog!!.dismissWithAnimation = true
        themeDialog!!.findViewById<QMUIAlphaImageButton>(R.id.qib_theme_back)!!.setOnClickListener {
            themeDialog!!.dismiss()
        }
        // Starting from imgPosition highlights the item that matches the current mode.
        themeAdapter = ThemeAdapter(imgPosition)
        // Item 0 only launches the picker; the mode and preferences change in the picker callback,
        // so cancelling the picker leaves the old background in place.
        themeAdapter!!.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                // 选择本地图片（使用相册选择器）
                mediaPickerLauncher?.launch(MediaPickerParameter())
            } else if (position == 1) {
                // 使用默认图片
                imgPosition = 1
                spUtils.putInt("mottoImgPosition", imgPosition)
                spUtils.putString("mottoImg", "")
                themeAdapter?.setSelectedIndex(position)
                // Picks a fresh random background at once instead of waiting for the next page
                // change.
                loadMainImage()
                Glide.with(mContext).load(SentenceStore.currentPicUrl).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                    .into(findViewCached<ImageView>(R.id.iv_motto)!!)
            } else {
                // 选择预设图片
                imgPosition = position
                // The mode saved is the tapped index itself; tapping item 4 stores 4 together with
                // that item's URL.
                SentenceStore.currentPicUrl = themeAdapter?.getItem(position)
                spUtils.putInt("mottoImgPosition", imgPosition)
                spUtils.putString("mottoImg", SentenceStore.currentPicUrl)
                themeAdapter?.setSelectedIndex(position)
                Glide.with(this).load(SentenceStore.currentPicUrl).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                    .into(findViewCached<ImageView>(R.id.iv_motto)!!)
                // 通知主页面更新缓存图片
                EventBus.getDefault().post(MottoMainImgEvent())
            }
            // Runs after every tap, including item 0, before the picker returns.
            themeDialog!!.dismiss()
        }
        themeDialog!!.findViewById<RecyclerView>(R.id.recycler_theme)!!.layoutManager = GridLayoutManager(this, 3)
        themeDialog!!.findViewById<RecyclerView>(R.id.recycler_theme)!!.adapter = themeAdapter
        (themeDialog!!.findViewById<RecyclerView>(R.id.recycler_theme)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        themeDialog!!.behavior.run {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
        themeDialog!!.show()
    }

    /**
     * 展示保存图片弹窗，用户可将当前分页截图保存
     */
    private fun showSaveDialog() {
        // 截取当前页面视图生成 Bitmap，用于预览和保存
        var bitmap: Bitmap? = ImageUtil.viewToBitmap(findViewCached<FrameLayout>(R.id.fl_motto)!!)
        // A new sheet is built on each call because the preview shows a screenshot taken at that
        // moment.
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.dialog_motto_save)
        dialog.dismissWithAnimation = true
        // 预览图
        dialog.findViewById<ImageView>(R.id.iv_motto_save)!!.setImageBitmap(bitmap)
        dialog.findViewById<QMUIAlphaImageButton>(R.id.qib_save_back)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<QMUIAlphaImageButton>(R.id.qib_save)!!.setOnClickListener {
            // The save runs inside the lambda handed to requestPermission together with the
            // permission name.
            PermissionUtil.requestPermission(
                this,
                {
                    showLoading("正在保存...")
                    // 子线程保存图片，保存后在主线程提示结果
                    Thread {
                        // Saving runs off the main thread; hiding the loader, showing the toast
                        // and dismissing the sheet are posted back with runOnUiThread because
                        // views must be changed on the main thread.
                        ImageUtil.saveBitmap(this, bitmap)
                        runOnUiThread {
                            hideLoading()
                            Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        }
                    }.start()
                },
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        }
        dialog.behavior.run {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
        // 关闭时释放 Bitmap 引用
        dialog.setOnDismissListener {
            if (!bitmap!!.isRecycled) {
                bitmap = null
            }
        }
        // The sheet is shown only after its behavior and dismiss listener are set up.
        dialog.show()
    }

    /**
     * 切换当前语录的收藏状态
     */
    private fun toggleCollection() {
        // The sentence is found by the pager's current item, which indexes getSentences().
        val sentence = SentenceStore.getSentences()[findViewCached<ViewPager2>(R.id.vp2_motto)!!.currentItem]
        val qib = findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!
        // The button's selected flag is the current favorite state; updateCollectionButton sets it
        // on every page change.
        if (qib.isSelected()) {
            // Favorites are keyed by the content and author pair.
            SentenceStore.removeCollection(sentence.content,sentence.author)
            qib.setSelected(false)
            qib.setImageResource(R.drawable.ic_favorite_false)
        } else {
            SentenceStore.addCollection(sentence.content,sentence.author)
            qib.setSelected(true)
            qib.setImageResource(R.drawable.ic_favorite_true)
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 数据操作
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 随机选取背景图片并加载到主界面
     */
    private fun loadMainImage() {
        // Must run first: it replaces SentenceStore.currentPicUrl, which the Glide call on the
        // next line reads.
        SentenceStore.pickRandomPicUrl()
        Glide.with(this).load(SentenceStore.currentPicUrl).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
            .into(findViewCached<ImageView>(R.id.iv_motto)!!)
    }

    /**
     * 根据分页索引更新收藏按钮图标状态
     *
     * @param position ViewPager2 当前分页索引
     */
    private fun updateCollectionButton(position: Int) {
        // position comes from onPageSelected and indexes the same list the fragments were built
        // from.
        val sentence = SentenceStore.getSentences()[position]
        // Only the result of this lookup decides the icon; the state set on the button before is
        // overwritten.
        val isCollected = SentenceStore.isCollected(sentence.content,sentence.author)
        if (isCollected) {
            findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!.setSelected(true)
            findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!
                .setImageResource(R.drawable.ic_favorite_true)
        } else {
            findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!.setSelected(false)
            findViewCached<QMUIAlphaImageButton>(R.id.qib_motto_collection)!!
                .setImageResource(R.drawable.ic_favorite_false)
        }
    }
}
