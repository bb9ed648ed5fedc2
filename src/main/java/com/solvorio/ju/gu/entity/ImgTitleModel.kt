/*
 * An immutable pair of an icon resource id and its display title.
 */
package com.solvorio.ju.gu.entity

class ImgTitleModel(val icon: Int, val title:String)
