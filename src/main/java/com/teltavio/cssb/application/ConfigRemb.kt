/*
 * Remembered location, city and lock flag, persisted as one Gson JSON string under config_remb and
 * read back by load.
 */
package com.teltavio.cssb.application

import com.android.base.application.BaseApp
import com.android.base.config.DeviceEnv
import com.android.base.helper.Pref
import com.google.gson.Gson
import com.teltavio.cssb.utils.DeviceInfo

/** The app's remembered config, kept in Pref. Latitude and longitude stay 0.0 until a fix. */
class ConfigRemb {
    var lat = 0.0
    var lon = 0.0
    var cityName = ""
    private var locked = false

    /**
     * channel and imei have no backing field, so Gson leaves them out of the saved JSON and they
     * are read live each time.
     */
    val channel: String
        get() = DeviceEnv.channel

    /** The IMEI itself can't be read on Android 10 and later, so this install's id stands for it. */
    val imei: String
        get() = DeviceInfo.getDeviceId(BaseApp.instance())

    val isLocked: Boolean
        get() = locked

    fun setLocked(locked: Boolean): ConfigRemb {
        this.locked = locked
        return this
    }

    fun save() = Pref.putString(KEY, Gson().toJson(this))

    companion object {
        private const val KEY = "config_remb"

        // With nothing stored, Gson gives null for the null string, and a fresh ConfigRemb is used
        // instead.
        fun load(): ConfigRemb = Gson().fromJson(Pref.getString(KEY, null), ConfigRemb::class.java) ?: ConfigRemb()
    }
}
