/*
 * Wraps one private SharedPreferences file. init must run before any store or remove, or reading
 * the lateinit pref throws. Each store or remove edits one key and commits with apply, without
 * blocking.
 */
package kr.galtatec.penchart.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings. PCApplication calls init before the first screen.
 */
object PreferencesManager {
    private const val PREFERENCES_NAME = "penchart"

    /**
     * Set only by init.
     */
    lateinit var pref: SharedPreferences
        private set

    fun init(context: Context) {
        pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun store(key: String, value: String) = pref.edit().putString(key, value).apply()

    fun store(key: String, value: Boolean) = pref.edit().putBoolean(key, value).apply()

    fun store(key: String, value: Float) = pref.edit().putFloat(key, value).apply()

    fun store(key: String, value: Int) = pref.edit().putInt(key, value).apply()

    fun remove(key: String) = pref.edit().remove(key).apply()
}
