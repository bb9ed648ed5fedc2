package com.solvorio.ju.gu.activity

import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * Entered once privacy consent is given; goes straight on to MainActivity.
 */
class LauncherActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_start

    override fun init() {
        startActivity<MainActivity>()
        finish()
    }
}
