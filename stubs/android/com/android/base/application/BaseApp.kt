// Replaces the base library com.android.base, which no registry serves.
package com.android.base.application

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import com.android.base.broadcast.BatteryReceiver

abstract class BaseApp : Application() {

    /** The app's English short name, as its strategy gives it. */
    abstract fun appEngName(): String

    fun metaData(key: String): String =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(key, "")

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerReceiver(BatteryReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun instance(): BaseApp = instance
    }
}

/** The running app's strategy. */
fun strategy(): BaseApp = BaseApp.instance()
