// Stand-in for a media picker library: the MIME type sets a listing or pick can ask for.
package com.doris.media.picker.model

object MediaMimeType {

    /** The common image types plus GIF; a new list on each read, so callers may change it. */
    val IMAGE_DEFAULT_AND_GIF: ArrayList<String>
        get() = arrayListOf("image/jpeg", "image/png", "image/webp", "image/bmp", "image/gif")
}
