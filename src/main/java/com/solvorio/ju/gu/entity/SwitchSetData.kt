/*
 * Holds a payReferer string and an if_need_vip flag, which default to empty and false.
 */
package com.solvorio.ju.gu.entity

class SwitchSetData {
    var payReferer: String = ""

    var if_need_vip: Boolean = false
}
