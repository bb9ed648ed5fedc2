package com.solvorio.ju.gu.loginAndVip.model

/**
 * The signed-in user as the server answers it. An empty token means signed out.
 */
class UserModel {
    // "1" shows the username, any other type the nickname
    var loginType: String? = "1"
    var username = ""
    var nickName = ""
    var token = ""
    var vip = false
}
