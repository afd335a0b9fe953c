// Stand-in for the ad group's lock service SDK, which no registry serves.
package com.coohua.adsdkgroup.service

import android.content.Context
import android.content.pm.ApplicationInfo

object SdkUtils {
    const val APP_KEY = "cssb"

    fun isDebuggable(context: Context) = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
