package com.solvorio.ju.gu

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import com.solvorio.app.util.HttpInitializer
import org.litepal.LitePal
import java.io.File
import java.lang.ref.WeakReference

class App : Application() {

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getContext(): App = instance
    }

    private var currentActivityRef: WeakReference<Activity>? = null

    /**
     * The screen in front, set by BaseActivity.onResume. Held weakly so a finished screen is not
     * kept alive.
     */
    var currentActivity: Activity?
        get() = currentActivityRef?.get()
        set(value) {
            currentActivityRef = if (value == null) null else WeakReference(value)
        }

    /**
     * Folder of the downloaded and saved pictures, without a trailing slash; created if missing.
     */
    val imgPath: String
        get() {
            val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(filesDir, "Pictures")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

    override fun onCreate() {
        super.onCreate()
        instance = this
        LitePal.initialize(this)
        HttpInitializer.initNetwork(this)
    }

    /**
     * Shares plain text through the system chooser. The new-task flag lets it start from the
     * application context.
     */
    fun share(text: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(intent, "分享到")
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(chooser)
    }
}
