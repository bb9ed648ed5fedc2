package com.solvorio.ju.gu.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.solvorio.ju.gu.App
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context
    lateinit var baseActivity: BaseActivity
    private var loadingDialog: QMUITipDialog? = null
    private var eventBusRegistered = false

    abstract fun getLayoutId(): Int

    /**
     * Runs once the layout is set.
     */
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        baseActivity = this
        setContentView(getLayoutId())
        // EventBus throws for a class without @Subscribe methods, so only such screens register.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this)
            eventBusRegistered = true
        }
        init()
    }

    override fun onResume() {
        super.onResume()
        App.getContext().currentActivity = this
    }

    override fun onDestroy() {
        hideLoading()
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        super.onDestroy()
    }

    fun showLoading(text: String) {
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(text)
            .create()
        loadingDialog!!.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Looks for @Subscribe methods in this screen's own classes, below BaseActivity.
     */
    private fun hasSubscriber(): Boolean {
        var cls: Class<*>? = javaClass
        while (cls != null && cls != BaseActivity::class.java) {
            if (cls.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
                return true
            }
            cls = cls.superclass
        }
        return false
    }
}
