/*
 * Shows the about screen: a top bar whose back button triggers the normal back action, a fixed
 * version label, and a customer service block whose visibility depends on one global flag read
 * each time the screen initialises.
 */
package com.solvorio.ju.gu.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.common.ServiceConfig
import com.solvorio.ju.gu.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("关于我们")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_app_version).text = "V1.7.5"

        // The contact line and the working-hours note are shown or hidden together, so they always
        // have the same visibility. The QQ number comes from the same config object as the flag.
        if (ServiceConfig.showCustomerService) {
            findViewById<TextView>(R.id.tv_customer_service).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_service_des).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_service).text =
                "客服QQ: ${ServiceConfig.customerServiceQq}"
            findViewById<TextView>(R.id.tv_service_des).text =
                "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            findViewById<TextView>(R.id.tv_customer_service).visibility = View.GONE
            findViewById<TextView>(R.id.tv_service_des).visibility = View.GONE
        }

    }
}
