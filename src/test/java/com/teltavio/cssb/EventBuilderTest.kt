/*
 * Checks that send(true) delivers an event at once, and that every event carries common properties
 * reflecting the current user, OAID, battery and location, by reading events back from the server.
 */
package com.teltavio.cssb

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import com.android.base.helper.Pref
import com.teltavio.cssb.analytics.EventBuilder
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs by name: the SDK's queue keeps its order only while one app start is in the JVM. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EventBuilderTest {

    @Test
    fun anyEventSentWithSyncArrivesAtOnce() {
        sent("Startup")
        EventBuilder.create("Now").put("k", "v").send(true)
        // flush is false, so the event has to arrive without sent() flushing the SDK's queue.
        sent("Now", "k" to "v", flush = false)
    }

    @Test
    fun commonProperties() {
        EventBuilder.create("Before").send(true)
        // is_anonymity is 1 because no user_id is stored yet.
        sent("Before", "area" to 2, "is_anonymity" to 1)

        val app = RuntimeEnvironment.getApplication()
        Pref.putString("user_id", "u1")
        Pref.putString("oaid", "o1")
        // Level 30 of scale 60 gives 30 * 100 / 60 = 50 percent, and a charging status gives
        // is_charging true.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
            .putExtra(BatteryManager.EXTRA_SCALE, 60).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        // App's network location listener stores this fix in ConfigRemb; the After event is
        // expected to carry it.
        shadowOf(app.getSystemService(LocationManager::class.java) as LocationManager).simulateLocation(
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.25; longitude = 120.16 })
        // Runs the queued main-thread work, delivering the broadcast and the location fix before
        // After is built.
        shadowOf(Looper.getMainLooper()).idle()
        EventBuilder.create("After").send(true)
        sent("After", "area" to 0, "is_anonymity" to 0, "userId" to "u1", "oaid" to "o1", "is_charging" to true,
            "battery_level" to 50, "lat" to 30.25, "lon" to 120.16)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun serve() {
            server.data
        }
    }
}
