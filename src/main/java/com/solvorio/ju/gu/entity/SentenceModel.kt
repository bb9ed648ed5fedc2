package com.solvorio.ju.gu.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SentenceModel {
    var content: String = ""
    var author: String = ""
    var img: String = ""

    companion object {
        /**
         * Parses a JSON array of sentences; null or blank text gives an empty list.
         */
        @JvmStatic
        fun get(json: String?): ArrayList<SentenceModel> {
            if (json.isNullOrBlank()) {
                return ArrayList()
            }
            val type = object : TypeToken<ArrayList<SentenceModel>>() {}.type
            return Gson().fromJson<ArrayList<SentenceModel>>(json, type) ?: ArrayList()
        }
    }
}
