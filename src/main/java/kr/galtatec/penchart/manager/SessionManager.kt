/*
 * Keeps session and login state in preferences through PreferencesManager, each value under a
 * fixed key from the private Key enum. The access token is also cached in memory and reloaded from
 * preferences when the cache is empty, while other values are read from preferences on every call.
 * The password passes through RsaCipherManager when it is stored and read, so it is encrypted only
 * when that manager is supported. clear removes every key, and clear401 removes all but the
 * sign-in ones.
 */
package kr.galtatec.penchart.manager

import kr.galtatec.penchart.model.User

object SessionManager {
    /**
     * clear walks every entry, so a value stored under a key added here is also wiped by clear.
     */
    private enum class Key(var value: String) {
        AccessToken("SessionManager.accessToken"),
        RefreshToken("SessionManager.refreshToken"),
        LoginId("SessionManager.loginId"),
        Password("SessionManager.password"),
        IsAutoLogin("SessionManager.isAutoLogin"),
        MainAppointmentsOrderBy("SessionManager.MainAppointmentsOrderBy"),
        CustomerAppointmentsOrderBy("SessionManager.CustomerAppointmentsOrderBy")
    }

    /**
     * Held only in memory; neither clear nor clear401 resets it.
     */
    var user: User? = null
    private var _accessToken : String? = null
    var accessToken : String?
        get() {
            // An empty or null cache, for example after a process restart or a clear, is refilled
            // from preferences; if nothing is stored, the token stays null.
            if (_accessToken.isNullOrEmpty()) {
                _accessToken = PreferencesManager.pref.getString(Key.AccessToken.value, null)
            }

            return _accessToken
        }
        set(newValue) {
            // Null or empty values are ignored, so the setter cannot erase the token; only clear
            // and clear401 do that.
            newValue?.let {
                if (it.isNotEmpty()) {
                    _accessToken = it
                    PreferencesManager.store(Key.AccessToken.value, it)
                }
            }
        }

    fun setRefreshToken(token: String) {
        PreferencesManager.store(Key.RefreshToken.value, token)
    }

    fun getRefreshToken(): String? {
        return PreferencesManager.pref.getString(Key.RefreshToken.value, null)
    }

    fun setLoginId(id: String) {
        PreferencesManager.store(Key.LoginId.value, id)
    }

    fun getLoginId(): String? {
        return PreferencesManager.pref.getString(Key.LoginId.value, null)
    }

    fun setPassword(password: String) {
        PreferencesManager.store(Key.Password.value, RsaCipherManager.encrypt(password))
    }

    fun getPassword(): String {
        // A missing value becomes an empty string before decrypting, so the result is never null.
        return RsaCipherManager.decrypt(PreferencesManager.pref.getString(Key.Password.value, null) ?: "")
    }

    fun setMainAppointmentsOrderBy(orderBy: String) {
        PreferencesManager.store(Key.MainAppointmentsOrderBy.value, orderBy)
    }

    fun getMainAppointmentsOrderBy(): String? {
        return PreferencesManager.pref.getString(Key.MainAppointmentsOrderBy.value, null)
    }

    fun setCustomerAppointmentsOrderBy(orderBy: String) {
        PreferencesManager.store(Key.CustomerAppointmentsOrderBy.value, orderBy)
    }

    fun getCustomerAppointmentsOrderBy(): String? {
        return PreferencesManager.pref.getString(Key.CustomerAppointmentsOrderBy.value, null)
    }

    fun setAutoLogin(autoLogin: Boolean) {
        PreferencesManager.store(Key.IsAutoLogin.value, autoLogin)
    }

    fun isAutoLogin(): Boolean {
        return PreferencesManager.pref.getBoolean(Key.IsAutoLogin.value, false)
    }

    fun clear() {
        this._accessToken = null
        // Also removes the stored credentials; auto-login then reads as false, its default.
        Key.values().forEach {
            PreferencesManager.remove(it.value)
        }
    }

    // Keeps the login id, password and auto-login flag so the user can sign in again
    fun clear401() {
        // Resetting the cache makes the accessToken getter reread preferences, where the token has
        // now been removed.
        this._accessToken = null
        Key.values().filter {
            it != Key.LoginId && it != Key.IsAutoLogin && it != Key.Password
        }.forEach {
            PreferencesManager.remove(it.value)
        }
    }
}
