package com.solvorio.app.util

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.entity.AppUpdateModel
import com.solvorio.ju.gu.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Asks the app's server for the newest version and offers the update when it is newer.
 */
object CheckVersionUtils {

    @JvmStatic
    fun check() {
        val context = App.getContext()
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        RxHttp.postForm("api/checkVersion")
            .add("packageName", context.packageName)
            .add("versionName", current)
            .asParser(object : SimpleParser<AppUpdateResp>() {})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp.code == 200 && isNewer(resp.obj.versionName, current)) {
                    showUpdateDialog(resp.obj)
                }
            }, { it.printStackTrace() })
    }

    /**
     * Compares dot-separated numbers part by part: "1.10.0" is newer than "1.9".
     */
    private fun isNewer(latest: String, current: String): Boolean {
        val a = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    private fun showUpdateDialog(model: AppUpdateModel) {
        val activity = App.getContext().currentActivity ?: return
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 V${model.versionName}")
            .setMessage(model.renewContent)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.apkUrl)))
            }
            .setNegativeButton("以后再说", null)
            .show()
    }
}
