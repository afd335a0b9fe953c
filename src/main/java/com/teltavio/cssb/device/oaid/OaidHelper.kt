/*
 * Keeps the OAID in Pref under oaid; saveOaid overwrites it, and getOaid, unlike getCachedOaid,
 * turns a missing value into an empty string.
 */
package com.teltavio.cssb.device.oaid

import android.content.Context
import com.android.base.helper.Pref

/** The OAID kept in Pref, under the key that the events read. */
object OaidHelper {
    private const val KEY = "oaid"

    /** Null when no OAID was ever kept. */
    @JvmStatic
    fun getCachedOaid(context: Context): String? = Pref.getString(KEY, null)

    @JvmStatic
    fun saveOaid(oaid: String) = Pref.putString(KEY, oaid)

    @JvmStatic
    fun getOaid(): String = Pref.getString(KEY, "") ?: ""
}
