// Replaces the base library com.android.base, which no registry serves.
package com.android.base.helper

import android.content.Context
import android.util.Log
import com.android.base.application.BaseApp
import java.util.concurrent.Executors

/** The app's SharedPreferences. */
object Pref {
    private val prefs get() = BaseApp.instance().getSharedPreferences("pref", Context.MODE_PRIVATE)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}

object ThreadHelper {
    private val pool = Executors.newCachedThreadPool()

    fun execute(block: () -> Unit) = pool.execute(block)
}

object LogUtil {
    fun log(msg: String) = logWithTag("LogUtil", msg)

    fun logWithTag(tag: String, msg: String) = Log.d(tag, msg)
}
