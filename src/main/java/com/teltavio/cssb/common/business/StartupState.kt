/*
 * Persisted flag under startup_ready: false until markReady, then true on every later start.
 */
package com.teltavio.cssb.common.business

import com.android.base.helper.Pref

/** Whether the app has completed a startup check before. */
object StartupState {
    private const val KEY = "startup_ready"

    @JvmStatic
    fun isReady() = Pref.getBoolean(KEY, false)

    @JvmStatic
    fun markReady() = Pref.putBoolean(KEY, true)
}
