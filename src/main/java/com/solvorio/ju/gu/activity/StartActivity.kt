/*
 * First screen: shows a privacy dialog, then closes on refusal or records consent with UMeng and
 * moves on to LauncherActivity. If no dialog is shown, it moves on at once.
 */
package com.solvorio.ju.gu.activity

import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.R
import com.solvorio.ju.gu.base.BaseActivity
import com.solvorio.ju.gu.view.OnClickBottomListener
import com.solvorio.ju.gu.view.PrivacyDialog
import com.solvorio.ju.gu.view.PrivacyDialogGd
import com.umeng.commonsdk.UMConfigure
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_start

    private fun enterLauncher() {
        // Consent is reported before the launcher starts; finish keeps this screen out of the back
        // stack.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<LauncherActivity>()
        finish()
    }

    override fun init() {
        val listener = object : OnClickBottomListener {
            override fun onNegtiveClick() {
                finish()
            }

            override fun onPositiveClick() {
                enterLauncher()
            }
        }
        // The vivo channel uses a different dialog; showPrivacy returning false means no dialog
        // was shown.
        val dialogNotShown = if ("vivo" == getString(R.string.app_channel)) !PrivacyDialogGd.showPrivacy(this, listener) else !PrivacyDialog.showPrivacy(this, listener)
        if(dialogNotShown){
            enterLauncher()
        }
    }
}
