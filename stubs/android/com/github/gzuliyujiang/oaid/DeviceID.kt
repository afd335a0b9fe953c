// Stand-in for the OAID library, which no registry serves: the vendors' OAID services are not
// here, so the device's OAID is the one kept in Settings.Global under "oaid".
package com.github.gzuliyujiang.oaid

import android.content.Context
import android.provider.Settings

object DeviceID {
    fun getOAID(context: Context, getter: IGetter) {
        val oaid = Settings.Global.getString(context.contentResolver, "oaid")
        if (oaid.isNullOrEmpty()) getter.onOAIDGetError(IllegalStateException("no OAID on this device"))
        else getter.onOAIDGetComplete(oaid)
    }
}
