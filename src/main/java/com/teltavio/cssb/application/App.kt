/*
 * Application start-up: after BaseApp's own setup it starts the analytics SDK at the manifest's
 * analytics_url, asks for a network location fix every 60 seconds with no minimum distance, and
 * registers the InitCheck.whenReady callback that ends a start. Fixes and the city all go into one
 * ConfigRemb, loaded lazily from Pref by the companion and saved whole after each change.
 * initMidService hands MidLcService the manifest's lock_url at most once per process.
 */
package com.teltavio.cssb.application

import android.location.LocationManager
import com.android.base.application.BaseApp
import com.android.base.helper.LogUtil
import com.android.base.helper.Pref
import com.coohua.adsdkgroup.service.MidLcService
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.teltavio.cssb.analytics.EventTracker
import com.teltavio.cssb.check.InitCheck
import com.teltavio.cssb.common.business.StartupState

class App : BaseApp() {

    override fun appEngName() = "cssb"

    override fun onCreate() {
        super.onCreate()
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(metaData("analytics_url")))
        // Without location permission this throws SecurityException; start-up goes on, and lat and
        // lon stay 0.0.
        try {
            (getSystemService(LOCATION_SERVICE) as LocationManager)
                .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60_000L, 0f) {
                    configRemb().apply {
                        lat = it.latitude
                        lon = it.longitude
                    }.save()
                }
        } catch (e: SecurityException) {
            LogUtil.log("no location: ${e.message}")
        }
        InitCheck.whenReady { _, city, _, _ ->
            configRemb().apply { cityName = city }.save()
            // Marks this start as completed, which changes how the next start handles lock code 1.
            StartupState.markReady()
            EventTracker.trackStartup()
        }
    }

    private var midServiceStarted = false

    fun initMidService() {
        if (!midServiceStarted) {
            MidLcService.init(metaData("lock_url"))
            midServiceStarted = true
        }
    }

    companion object {
        private val configRemb by lazy { ConfigRemb.load() }

        /** Empty when nobody is signed in. */
        @JvmStatic
        fun userId(): String = Pref.getString("user_id", "") ?: ""

        @JvmStatic
        fun isAnonymous() = userId().isEmpty()

        @JvmStatic
        fun isRestrict() = InitCheck.restricted

        @JvmStatic
        fun configRemb(): ConfigRemb = configRemb
    }
}
