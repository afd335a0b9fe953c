/*
 * Install id: a random UUID made on the first call and stored under device_id, then returned
 * unchanged until app data is cleared.
 */
package com.teltavio.cssb.utils

import android.content.Context
import com.android.base.helper.Pref
import java.util.UUID

object DeviceInfo {
    private const val KEY = "device_id"

    /** An id for this install, made once and kept. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Pref.getString(KEY, null) ?: UUID.randomUUID().toString().also { Pref.putString(KEY, it) }
}
