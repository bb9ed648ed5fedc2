/*
 * Builds a profile screen: a header with the user's name and buttons for the user center, VIP,
 * downloads and collections, plus a list of entries keyed by drawable ids that Main5Adapter
 * renders. initWidgets wires everything and starts a main-thread handler that re-posts itself
 * every 3 seconds. Once a logged-in user taps the settle-up entry, every later tick asks AdManager
 * to refresh and writes the count into the adapter as a badge. EventBus UserEvents refresh the
 * name label, and onDestroyView drops pending handler messages.
 */
package com.solvorio.ju.gu.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.manager.UserManager
import com.solvorio.ju.gu.activity.AboutUsActivity
import com.solvorio.ju.gu.activity.CollectionActivity
import com.solvorio.ju.gu.activity.DownloadActivity
import com.solvorio.ju.gu.activity.PrivacyActivity
import com.solvorio.ju.gu.ad.AdNoticeHelper
import com.solvorio.ju.gu.adapter.Main5Adapter
import com.solvorio.ju.gu.helper.AdManager
import com.solvorio.ju.gu.base.BaseFragment
import com.solvorio.ju.gu.loginAndVip.model.UserEvent
import com.solvorio.ju.gu.loginAndVip.ui.LoginIndexActivity
import com.solvorio.ju.gu.loginAndVip.ui.UserActivity
import com.solvorio.ju.gu.loginAndVip.ui.VipActivity
import kotlinx.android.synthetic.main.fragment_main5.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class Main5Fragment : BaseFragment() {
    lateinit var adapter: Main5Adapter
    override fun getLayoutId(): Int = R.layout.fragment_main5

    // 为 true 时 handler 每次触发都会刷新列表
    private var isBadgeRefreshing = false
    /**
     * Bound to the main looper, so adapter updates run on the UI thread. scheduleNext runs after
     * every message whether or not a refresh happened, so the 3000 ms loop continues until
     * onDestroyView clears the queue. The isInitialized check keeps refresh from touching an
     * unassigned adapter.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isBadgeRefreshing && this@Main5Fragment::adapter.isInitialized) {
                AdManager.getInstance().refresh { count ->
                    adapter.setBadgeCount(count)
                }
            }
            scheduleNext()
        }

        // Posts an empty message with what 258 after 3000 ms and returns sendEmptyMessageDelayed's
        // result.
        fun scheduleNext(): Boolean = sendEmptyMessageDelayed(258, 3000L)
    }

    private fun updateUserName() {
        if (UserManager.getInstance().isLogin()) {
            val userBean = UserManager.getInstance().getUser()
            // A loginType of exactly "1" shows username; any other value shows nickName.
            if ("1" == userBean.loginType) {
                tv_personal.text = userBean.username
            } else {
                tv_personal.text = userBean.nickName
            }
        } else {
            tv_personal.text = "登录/注册"
        }
    }

    private fun openUserCenter() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<UserActivity>()
        } else {
            LoginIndexActivity.start(context, false)
        }
    }

    private fun openVip() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<VipActivity>()
        } else {
            LoginIndexActivity.start(context, true)
        }
    }

    override fun initWidgets() {
        topBar.setTitle("我的")
        registerEventBus()
        updateUserName()
        tv_personal.setOnClickListener { openUserCenter() }
        iv_vip.setOnClickListener { openVip() }
        qib_my_download.setOnClickListener { startActivity<DownloadActivity>() }
        qib_my_collection.setOnClickListener { startActivity<CollectionActivity>() }

        // 列表各项对应的资源 id
        val itemIds = arrayListOf(
            R.drawable.ic_user_center,
            R.drawable.ic_about_us,
            R.drawable.ic_settle_up,
            R.drawable.ic_privacy_policy,
            R.drawable.ic_user_agreement
        )

        // The personalized-recommendation toggle is added only when opNoticeState is true, so the
        // list has five or six rows. The toggle's icon reflects the saved setting at build time.
        if (AdNoticeHelper.opNoticeState()) {
            if (AdNoticeHelper.isPersonalizedOpen()) {
                itemIds.add(R.drawable.ic_personalized_on)
            } else {
                itemIds.add(R.drawable.ic_personalized_off)
            }
        }
        adapter = Main5Adapter(itemIds)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(adapter, baseAdapter, view, position)
        }
        recycler_main5.layoutManager = LinearLayoutManager(context)
        (recycler_main5.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false;
        recycler_main5.adapter = adapter
        // Starts the loop; the first message fires after 3 s, though it refreshes nothing until
        // isBadgeRefreshing is set.
        handler.scheduleNext()
    }


    private fun onItemClick(
        adapter: Main5Adapter,
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Dispatches on the drawable id stored at the position rather than the index, so
        // reordering the list or adding the optional toggle row does not shift the handlers.
        when (adapter.getItem(position)) {
            R.drawable.ic_user_center -> {
                openUserCenter()
            }

            R.drawable.ic_settle_up -> {
                if (UserManager.getInstance().isLogin()) {
                    // Badge refreshing starts only for a logged-in user; otherwise the login
                    // screen opens and the flag stays unchanged.
                    AdManager.getInstance().start()
                    // 开启定时刷新
                    isBadgeRefreshing = true
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }

            R.drawable.ic_privacy_policy -> {
                PrivacyActivity.launch(context, 0)
            }

            R.drawable.ic_user_agreement -> {
                PrivacyActivity.launch(context, 1)
            }

            R.drawable.ic_personalized_off,
            R.drawable.ic_personalized_on -> {
                // Reads the saved setting, not the row's icon, then flips both. For example, if
                // the setting is off, the row becomes ic_personalized_on, true is stored, and the
                // "enabled" toast shows.
                if (!AdNoticeHelper.isPersonalizedOpen()) {
                    adapter.setData(position, R.drawable.ic_personalized_on)
                    AdNoticeHelper.setPersonalizedOpen(true)
                    Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                } else {
                    adapter.setData(position, R.drawable.ic_personalized_off)
                    AdNoticeHelper.setPersonalizedOpen(false)
                    Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                }
            }

            R.drawable.ic_about_us -> {
                startActivity<AboutUsActivity>()
            }

            else -> {
            }

        }
    }

    override fun onDestroyView() {
        // Without this, the self-rescheduling handler would keep posting and touching the adapter
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because the handler writes to tv_personal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateUserName()
    }


}
