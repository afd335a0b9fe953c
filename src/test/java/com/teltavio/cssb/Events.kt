/*
 * Shared test helpers: one server on port 18090 for the JVM, and sent(), which polls the events it
 * has received.
 */
package com.teltavio.cssb

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import standin.StandInServer

/** The stand-in server on the manifest's port, started once per JVM; each test class gets its own JVM. */
val server = StandInServer(18090)

/** Waits for an event of that name with those properties to reach the server, flushing while it waits. */
fun sent(name: String, vararg properties: Pair<String, Any>, flush: Boolean = true) {
    // 40 polls 250 ms apart give about 10 seconds before the assertion fails.
    repeat(40) {
        // Any kept event matches if its name and each listed property are equal; properties not
        // listed are ignored.
        if (server.events.any { event ->
                event.optString("event") == name && properties.all { (key, value) -> event.getJSONObject("properties").opt(key) == value }
            }) return
        if (flush) SensorsDataAPI.sharedInstance().flush()
        Thread.sleep(250)
    }
    throw AssertionError("no $name event with ${properties.toList()} reached the server")
}
