/*
 * Reads this app's ANDROID_ID from Settings.Secure, giving empty when the platform returns null.
 */
package com.teltavio.cssb.utils

import android.provider.Settings
import com.android.base.application.BaseApp

object DeviceIdProvider {
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
