package com.solvorio.ju.gu.entity

import org.litepal.crud.LitePalSupport

/**
 * A saved favourite. title holds the author or title and stays null when there is none.
 */
class CollectionModel : LitePalSupport() {
    var content: String? = null
    var title: String? = null
}
