package com.solvorio.ju.gu.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Parcelable so ArticleActivity can receive it as an extra.
 */
class ArticleModel() : Parcelable {
    var title: String = ""
    var author: String = ""
    var content: String = ""
    var img: String = ""

    constructor(parcel: Parcel) : this() {
        title = parcel.readString() ?: ""
        author = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        img = parcel.readString() ?: ""
    }

    // The field order must match the Parcel constructor above.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(author)
        dest.writeString(content)
        dest.writeString(img)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleModel> = object : Parcelable.Creator<ArticleModel> {
            override fun createFromParcel(source: Parcel): ArticleModel = ArticleModel(source)

            override fun newArray(size: Int): Array<ArticleModel?> = arrayOfNulls(size)
        }

        /**
         * Parses a JSON array of articles; null or blank text gives an empty list.
         */
        @JvmStatic
        fun get(json: String?): ArrayList<ArticleModel> {
            if (json.isNullOrBlank()) {
                return ArrayList()
            }
            val type = object : TypeToken<ArrayList<ArticleModel>>() {}.type
            return Gson().fromJson<ArrayList<ArticleModel>>(json, type) ?: ArrayList()
        }
    }
}
