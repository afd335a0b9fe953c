// Replaces the base library com.android.base, which no registry serves.
package com.android.base.config

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.android.base.application.BaseApp

/** Values read from the device and from the manifest. */
@Suppress("DEPRECATION")
object DeviceEnv {
    val mac: String
        get() = (BaseApp.instance().getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.macAddress ?: ""

    val serial: String
        get() = Build.SERIAL

    /** The manifest's channel, read once. */
    val channel: String by lazy { BaseApp.instance().metaData("CHANNEL") }
}
