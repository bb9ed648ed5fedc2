package com.solvorio.ju.gu.loginAndVip.ui

import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.manager.UserManager

/**
 * Shows the signed-in user and lets them sign out.
 */
class UserActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val user = UserManager.getInstance().getUser()
        // Same rule as the Mine tab: loginType "1" shows the username
        findViewById<TextView>(R.id.tv_user_name).text =
            if ("1" == user.loginType) user.username else user.nickName
        findViewById<TextView>(R.id.tv_user_vip).text =
            if (UserManager.getInstance().isVip()) "高级会员" else "普通用户"
        findViewById<Button>(R.id.btn_logout).setOnClickListener {
            UserManager.getInstance().logout()
            Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
