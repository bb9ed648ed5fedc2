package com.solvorio.ju.gu.manager

import com.google.gson.Gson
import com.solvorio.app.util.SpHelper
import com.solvorio.ju.gu.App
import com.solvorio.ju.gu.loginAndVip.model.UserEvent
import com.solvorio.ju.gu.loginAndVip.model.UserModel
import com.solvorio.ju.gu.loginAndVip.model.UserResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * The signed-in user, kept only in the "user" preferences as JSON and read on every call.
 * Every change posts UserEvent.
 */
class UserManager private constructor() {

    companion object {
        private const val KEY_USER = "user"
        private val instance = UserManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private val gson = Gson()

    private fun sp() = SpHelper(App.getContext(), "user")

    fun isLogin(): Boolean = getUser().token.isNotEmpty()

    /**
     * An empty UserModel (no token) when signed out.
     */
    fun getUser(): UserModel {
        val json = sp().getString(KEY_USER, "")
        if (json.isNullOrEmpty()) return UserModel()
        return gson.fromJson(json, UserModel::class.java) ?: UserModel()
    }

    fun isVip(): Boolean = isLogin() && getUser().vip

    fun login(user: UserModel) {
        save(user)
    }

    fun logout() {
        sp().putString(KEY_USER, "")
        EventBus.getDefault().post(UserEvent())
    }

    /**
     * Replaces the stored user; an answer without a token keeps the current one.
     */
    fun setUser(user: UserModel) {
        if (user.token.isEmpty()) user.token = getUser().token
        save(user)
    }

    private fun save(user: UserModel) {
        sp().putString(KEY_USER, gson.toJson(user))
        EventBus.getDefault().post(UserEvent())
    }

    /**
     * Asks the server for the current user (the token goes as a header); 401 signs out.
     */
    fun refresh() {
        if (!isLogin()) return
        val token = getUser().token
        RxHttp.postForm("api/getUser")
            .asParser(object : SimpleParser<UserResp>() {})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                // Only an answer for this sign-in counts (the token may have changed meanwhile,
                // and a cached answer may be another user's)
                if (getUser().token != token) return@subscribe
                val user = resp.obj
                if (resp.code == 200 && user != null && (user.token.isEmpty() || user.token == token)) {
                    setUser(user)
                } else if (resp.code == 401) {
                    logout()
                }
            }, { it.printStackTrace() })
    }
}
