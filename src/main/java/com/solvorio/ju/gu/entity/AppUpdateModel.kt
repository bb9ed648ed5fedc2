/*
 * Holds the fields of one app update record, each starting from a non-null default.
 */
package com.solvorio.ju.gu.entity

class AppUpdateModel {
    var appName: String = ""
    var apkUrl: String = ""
    var renewContent: String = ""
    var versionName: String = ""

    var isRenew: Int = 1
}
