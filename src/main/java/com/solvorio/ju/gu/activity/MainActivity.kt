/*
 * Hosts five main sections in a pager that can't be swiped and is driven by a tab bar, and shows a
 * motto image. init builds the tabs first, then the pager, then links the two. The image URL comes
 * from saved preferences, with a random pick from SentenceStore as the fallback. It is reloaded
 * whenever a MottoMainImgEvent reaches this subscriber. init also refreshes the user state,
 * initialises the SDKs and runs a version check.
 */
package com.solvorio.ju.gu.activity

import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.solvorio.app.util.CheckVersionUtils
import com.solvorio.app.util.SdkInitializer
import com.solvorio.app.util.SentenceStore
import com.solvorio.app.util.SpHelper
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.manager.UserManager
import com.solvorio.ju.gu.ad.AdActivity
import com.solvorio.ju.gu.adapter.FragmentAdapter
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.entity.MottoMainImgEvent
import com.solvorio.ju.gu.fragment.Main1Fragment
import com.solvorio.ju.gu.fragment.Main2Fragment
import com.solvorio.ju.gu.fragment.Main3Fragment
import com.solvorio.ju.gu.fragment.Main4Fragment
import com.solvorio.ju.gu.fragment.Main5Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class MainActivity : AdActivity() {

    /**
     * Runs on the main thread because Glide and the ImageView are used there. The event's fields
     * are not read; the URL comes from SentenceStore.currentPicUrl, so that field must be set
     * before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMottoImgEvent(event: MottoMainImgEvent) {
        try {
            Glide.with(this)
                .load(SentenceStore.currentPicUrl)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(
                    findViewById<ImageView>(R.id.iv_main)
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        setupTabs()
        setupPager()
        loadMottoImage()
        UserManager.getInstance().refresh()
        SdkInitializer.init()
        CheckVersionUtils.check()
    }


    /**
     * One builder is reused for every tab, and only the icons and label are reset per call. The
     * text size, colors and icon settings from setupTabs therefore carry into all five tabs.
     */
    private fun buildTab(
        builder: QMUITabBuilder,
        normalIcon: Int,
        selectIcon: Int, label: String
    ): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectIcon))
        builder.setText(label)
        return builder.build(this)
    }

    private fun setupPager() {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(Main1Fragment())
        fragments.add(Main2Fragment())
        fragments.add(Main3Fragment())
        fragments.add(Main4Fragment())
        fragments.add(Main5Fragment())
        findViewById<QMUIViewPager>(R.id.pager).setAdapter(FragmentAdapter(supportFragmentManager, fragments))
        // A limit equal to the fragment count keeps all five pages alive, so each section keeps
        // its state when tabs switch.
        findViewById<QMUIViewPager>(R.id.pager).setOffscreenPageLimit(fragments.size)
        // The tabs were added by setupTabs beforehand. Passing false keeps them instead of taking
        // tab titles from the adapter.
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)
    }

    private fun setupTabs() {
        // Swiping is off, so pages change only through the tabs.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        val normalColor = Color.parseColor("#CCCCCC"); val selectColor = Color.parseColor("#FFCD06")
        val builder = findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        builder.setSelectedIconScale(1f)
        builder.setTextSize(QMUIDisplayHelper.dp2px(this, 10), QMUIDisplayHelper.dp2px(this, 10))
        builder.setColor(normalColor, selectColor)
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)
        val tab = buildTab(builder, R.drawable.ic_tab_motto_normal, R.drawable.ic_tab_motto_selected, "格言")
        findViewById<QMUITabSegment>(R.id.tabs).addTab(tab)
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            buildTab(
                builder,
                R.drawable.ic_tab_copy_normal,
                R.drawable.ic_tab_copy_selected,
                "文案"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            buildTab(
                builder,
                R.drawable.ic_tab_discover_normal,
                R.drawable.ic_tab_discover_selected,
                "发现"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            buildTab(
                builder,
                R.drawable.ic_tab_picture_normal,
                R.drawable.ic_tab_picture_selected,
                "美图"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(buildTab(builder, R.drawable.ic_tab_mine_normal, R.drawable.ic_tab_mine_selected, "我的"))
        findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }

    private fun loadMottoImage() {
        // The saved URL is read from the "motto" preference file under "mottoImg". The empty
        // default means nothing was saved, and then a random URL is picked before loading.
        val helper = SpHelper(
            this,
            "motto"
        )
        SentenceStore.currentPicUrl =
            helper.getString(
                "mottoImg",
                ""
            )
        if (SentenceStore.currentPicUrl.isNullOrEmpty()) SentenceStore.pickRandomPicUrl()
        try {
            Glide.with(this)
                .load(SentenceStore.currentPicUrl)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(
                    findViewById<ImageView>(R.id.iv_main)
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
