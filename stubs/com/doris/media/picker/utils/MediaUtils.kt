// Stand-in for a media picker library: lists the media files of a folder and tells the
// system's media scanner about new files.
package com.doris.media.picker.utils

import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import com.doris.media.picker.model.MediaModel
import java.io.File

object MediaUtils {

    private val mimeByExtension = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png",
        "webp" to "image/webp", "bmp" to "image/bmp", "gif" to "image/gif"
    )

    /**
     * Lists the files in [path] (the shared Pictures folder when null) whose extension is of one of
     * [mimeTypes], newest first. Reads on a worker thread and calls back on the UI thread.
     */
    fun listMedia(
        activity: Activity,
        mimeTypes: ArrayList<String>,
        path: String? = null,
        callback: (ArrayList<MediaModel>) -> Unit
    ) {
        val folder = File(path ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path)
        Thread {
            val models = (folder.listFiles() ?: emptyArray<File>())
                .filter { file ->
                    val type = mimeByExtension[file.extension.lowercase()]
                    file.isFile && type != null && type in mimeTypes
                }
                .sortedByDescending { it.lastModified() }
                .mapTo(ArrayList<MediaModel>()) { MediaModel(it.absolutePath) }
            activity.runOnUiThread { callback(models) }
        }.start()
    }

    @JvmStatic
    fun notifyMediaScanner(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
