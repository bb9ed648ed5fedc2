package com.solvorio.ju.gu.loginAndVip.ui

import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.activity.PrivacyActivity
import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.loginAndVip.model.UserResp
import com.solvorio.ju.gu.manager.UserManager
import com.standin.billing.BillingClient
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Offers VIP: pays through billing, then the server opens VIP for the paid order.
 */
class VipActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("开通会员")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        updateVipState()
        // 购买须知
        findViewById<TextView>(R.id.tv_vip_notice).setOnClickListener { PrivacyActivity.launch(this, 2) }
        findViewById<Button>(R.id.btn_buy_vip).setOnClickListener {
            BillingClient.pay(this, "vip") { paid, orderId ->
                if (paid) {
                    openVip(orderId)
                } else {
                    Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateVipState() {
        findViewById<TextView>(R.id.tv_vip_state).text =
            if (UserManager.getInstance().isVip()) "您已是高级会员" else "开通高级会员，海量资源，无广告打扰"
    }

    /**
     * VIP is granted only by the server's answer for the paid order.
     */
    private fun openVip(orderId: String) {
        showLoading("开通中...")
        RxHttp.postForm("api/openVip")
            .add("orderId", orderId)
            .asParser(object : SimpleParser<UserResp>() {})
            .to(RxLife.toMain<UserResp>(this))
            .subscribe({ resp ->
                hideLoading()
                val user = resp.obj
                if (resp.code == 200 && user != null) {
                    UserManager.getInstance().setUser(user)
                    updateVipState()
                    Toast.makeText(this, "开通成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                hideLoading()
                Toast.makeText(this, "开通失败，请检查网络", Toast.LENGTH_SHORT).show()
            })
    }
}
