package com.solvorio.ju.gu.loginAndVip.ui

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.loginAndVip.model.UserResp
import com.solvorio.ju.gu.manager.UserManager
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Signs in with username and password through the app's server.
 */
class LoginIndexActivity : BaseActivity() {

    companion object {
        /**
         * With toVip the VIP screen opens after a successful sign-in.
         */
        fun start(context: Context?, toVip: Boolean) {
            context?.startActivity<LoginIndexActivity>("toVip" to toVip)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login_index

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("登录")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun login() {
        val username = findViewById<EditText>(R.id.et_username).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        showLoading("登录中...")
        RxHttp.postForm("api/login")
            .add("username", username)
            .add("password", password)
            .asParser(object : SimpleParser<UserResp>() {})
            .to(RxLife.toMain<UserResp>(this))
            .subscribe({ resp ->
                hideLoading()
                val user = resp.obj
                if (resp.code == 200 && user != null) {
                    UserManager.getInstance().login(user)
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    if (intent.getBooleanExtra("toVip", false)) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else {
                    Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                hideLoading()
                Toast.makeText(this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show()
            })
    }
}
