package com.solvorio.ju.gu.loginAndVip.model

/**
 * Server answer of api/login, api/getUser and api/openVip.
 */
class UserResp {
    var code: Int = 0
    var msg: String = ""
    var obj: UserModel? = null
}
