/*
 * Wraps a message, a numeric code and a SwitchSetData payload, following the data shape noted
 * inside.
 */
package com.solvorio.ju.gu.entity

class SwitchSetModel {
    /**
     * msg :
     * code : 0
     * data : {"payReferer":"","if_need_vip":false}
     */
    var msg: String = ""
    var code: Int = 0
    var data: SwitchSetData = SwitchSetData()

}
