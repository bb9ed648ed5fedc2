/*
 * Wraps an update reply: a message, a numeric code and an AppUpdateModel that starts empty.
 */
package com.solvorio.ju.gu.entity

class AppUpdateResp {
    var msg: String = ""
    var code: Int = 0
    var obj: AppUpdateModel = AppUpdateModel()
}
