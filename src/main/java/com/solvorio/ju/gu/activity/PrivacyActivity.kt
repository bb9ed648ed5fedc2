/*
 * Shows a policy or agreement page in a web view, chosen by the integer type extra: 2 for the VIP
 * purchase notice, 0 for the privacy policy, and any other value for the user agreement. Local
 * pages load straight from assets, while the privacy policy is first looked up on the server and
 * falls back to a bundled asset. Each time a page finishes loading, JavaScript functions in it are
 * called to fill in the app's name and intro, plus extra text depending on type and ad settings.
 */
package com.solvorio.ju.gu.activity

import android.content.Context
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.ad.AdNoticeHelper
import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.common.ServiceConfig
import com.solvorio.ju.gu.loginAndVip.model.ChannelIdConfig
import com.solvorio.ju.gu.loginAndVip.model.PolicyInfoModel
import com.solvorio.ju.gu.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity: BaseActivity() {

    companion object Starter{
        @JvmStatic
        fun launch(context: Context?, type: Int) {
            // A null context makes launch a no-op.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId() = R.layout.activity_privacy

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val type = intent.getIntExtra("type", 0)
        findViewById<ProgressWebView>(R.id.webView).settings.defaultTextEncodingName = "UTF-8"
        // The listener is set before any load call, so it also runs for the bundled fallback page.
        findViewById<ProgressWebView>(R.id.webView).setOnPageFinishedListener {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setCompany('${getString(R.string.app_intro)}')") {}
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("textModify('${getString(R.string.app_name)}')") {}
            // 高级版权益描述
            if (type == 2) {
                findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setVipContent('海量资源，句子大全，丰富文案，无广告打扰')") {}
            }
            // The personalised-ad notice is injected only when AdNoticeHelper reports that it is
            // needed.
            val needAd = AdNoticeHelper.opNoticeState()
            if (needAd) {
                findViewById<ProgressWebView>(R.id.webView).evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {}
            }
        }
        when {
            // Order matters: 2 is checked before the general non-zero case, or it would show the
            // user agreement.
            type == 2 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("购买须知")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            }
            type != 0 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("用户协议")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
            else -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("隐私政策")
                requestPolicy()
            }
        }
    }

    private fun requestPolicy() {
        showLoading("加载中...")
        val param = RxHttp.postForm("api/getPolicyInfo")
        param.add("umengid", "com.solvorio.ju.gu")
        param.add("channelId", ChannelIdConfig.getValue())
        // The response is parsed into PolicyInfoModel and delivered on the main thread, tied to
        // this activity, so both callbacks can touch views.
        param.asParser(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                hideLoading()
                println("onNext: $model")
                // With code 200 the page comes from the server; a pageUrl of privacy.html gives
                // serverUrl + m/privacy.html. Any other code uses the bundled policy.
                if (model.code == 200) {
                    findViewById<ProgressWebView>(R.id.webView).loadUrl(ServiceConfig.serverUrl + "m/" + model.obj.pageUrl)
                } else {
                    findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, {
                // A network or parse error also ends at the bundled policy, so the screen gets a
                // page in every case.
                hideLoading()
                println("onError: ${it.printStackTrace()}")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    /**
     * Empty subclass that fixes the generic type passed to asParser.
     */
    class PolicyInfoParser : SimpleParser<PolicyInfoModel>()

}
