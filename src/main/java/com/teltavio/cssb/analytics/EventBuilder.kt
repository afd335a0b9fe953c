/*
 * Builds one analytics event and hands it to the Sensors Data SDK. Callers chain setters that
 * write into a single JSONObject. When the event is sent, a fixed set of user, device, battery and
 * location properties is added last, so these overwrite any caller value under the same key.
 * Instances come only from Factory.create. post runs send(false) on ThreadHelper's executor, while
 * send(true) tracks and flushes synchronously on the calling thread.
 */
package com.teltavio.cssb.analytics

import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.Pref
import com.android.base.helper.ThreadHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.teltavio.cssb.application.App
import org.json.JSONException
import org.json.JSONObject

class EventBuilder private constructor(private val eventName: String) {

    /**
     * Holds every property for the event; both the setters and fillCommonProperties write into it,
     * and send passes it to track.
     */
    private val properties: JSONObject = JSONObject()

    fun putLong(key: String, value: Long): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            // A failed put is only printed and the builder is still returned, so the chain goes on
            // without that key.
            e.printStackTrace()
        }
        return this
    }

    /**
     * With Android's JSONObject, a null value removes the key, so trackPageView(null) sends the
     * event with no page_name.
     */
    fun put(key: String, value: Any?): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putString(key: String, value: String): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    private fun fillCommonProperties(): EventBuilder {
        // A single try wraps all the puts, so a JSONException on one key skips every key after it.
        try {
            properties.apply {
                put("userId", App.userId())
                put("channel", App.configRemb().channel)
                put("imei", App.configRemb().imei)
                put("is_charging", BatteryReceiver.isCharging)
                put("battery_level", BatteryReceiver.batteryLevel)
                put("is_anonymity", if (App.isAnonymous()) 1 else 0)

                // area is 2 only when both coordinates are exactly 0.0, meaning no location is
                // known; otherwise it is 1 for restricted and 0 for not restricted. For example,
                // lat 0.0 and lon 0.0 give 2 even when isRestrict() is true.
                if (App.configRemb().lon == 0.0 && App.configRemb().lat == 0.0) {
                    put("area", 2)
                } else {
                    put("area", if (App.isRestrict()) 1 else 0)
                }

                put("lat", App.configRemb().lat)
                put("lon", App.configRemb().lon)
                put("product", strategy().appEngName())
                put("oaid", Pref.getString("oaid", ""))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun send(sync: Boolean) {
        fillCommonProperties()
        // If the SDK has no shared instance, the method returns without tracking, but the common
        // properties have already been filled in.
        val sdk: SensorsDataAPI = SensorsDataAPI.sharedInstance(BaseApp.instance()) ?: return
        sdk.track(eventName, properties)
        if (sync) {
            sdk.flushSync()
        }
    }

    fun post() {
        // Runs off the calling thread and does not force a flush, so the upload follows the SDK's
        // own schedule.
        ThreadHelper.execute {
            send(false)
        }
    }

    companion object Factory {
        fun create(eventName: String): EventBuilder {
            return EventBuilder(eventName)
        }
    }
}
