/*
 * Drives InitCheck against the server's lock/config, lock/query and city answers, changing them
 * between steps, and checks the four values its callbacks pass: locked, city, restricted and
 * city-limited. answer() turns each callback into a blocking call.
 */
package com.teltavio.cssb

import android.provider.Settings
import com.teltavio.cssb.check.InitCheck
import com.teltavio.cssb.device.oaid.OaidHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** InitCheck keeps its state for the whole JVM, so the cases run in order, by name. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class InitCheckTest {

    /**
     * Queues whatever the callback receives and waits up to 10 seconds for the first answer; a
     * timeout gives null, and !! fails the test.
     */
    private fun answer(check: ((Boolean, String, Boolean, Boolean) -> Unit) -> Unit): List<Any> {
        val answers = LinkedBlockingQueue<List<Any>>()
        check { locked, city, restricted, cityLimited -> answers.put(listOf(locked, city, restricted, cityLimited)) }
        return answers.poll(10, TimeUnit.SECONDS)!!
    }

    /**
     * Requests are kept as "path body", so this finds the latest lock/query and lets a test read
     * its JSON body; it throws if none was made.
     */
    private fun lastQuery() = server.requests.last { it.startsWith("lock/query") }

    @Test
    fun lockCheck() {
        // Code 1 on the first start locks without a query.
        sent("Startup", "extend1" to true, "extend3" to "")
        assertTrue(server.requests.none { it.startsWith("lock/query") })

        // After a completed start code 1 queries; a failed query locks; a failed city: ("", false, true).
        server.data.remove("lock/query")
        assertEquals(listOf(true, "", false, true), answer(InitCheck::checkLock))

        // A blank cached OAID is asked of the device and saved.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        server.data.put("lock/query", JSONObject().put("locked", false).put("restricted", false))
        OaidHelper.saveOaid(" ")
        Settings.Global.putString(resolver, "oaid", "device-oaid")
        assertEquals(false, answer(InitCheck::checkLock)[0])
        assertEquals("device-oaid", OaidHelper.getOaid())
        assertTrue(lastQuery().contains("\"oaid\":\"device-oaid\""))

        // With no OAID on the device, after the retries: OAID_EMPTY and a query with "".
        OaidHelper.saveOaid(" ")
        Settings.Global.putString(resolver, "oaid", null)
        // Only its side effects matter here: the OAID_EMPTY event and the recorded query.
        answer(InitCheck::checkLock)
        sent("OAID_EMPTY")
        assertTrue(lastQuery().contains("\"oaid\":\"\""))

        // Once a city came back, whenReady answers from what was kept.
        server.data.put("city", JSONObject().put("cityName", "北京市").put("isRestricted", true))
        // 北京市 comes back with restricted true, and its city-limited value is true, as in
        // lockCityRule.
        val kept = listOf(false, "北京市", true, true)
        assertEquals(kept, answer(InitCheck::checkLock))
        // With city now failing, whenReady can only give the same answer from what was kept.
        server.data.remove("city")
        assertEquals(kept, answer(InitCheck::whenReady))
    }

    @Test
    fun lockCityRule() {
        // Lock cities: 北京, 浙江省温州市.
        for ((city, limited) in listOf("北京市" to true, "温州" to true, "杭州市" to false, "" to true)) {
            server.data.put("city", JSONObject().put("cityName", city).put("isRestricted", false))
            // The city is the assertion message, and index 3 of the answer is city-limited.
            assertEquals(city, limited, answer { InitCheck.checkPlatform(it, false) }[3])
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun serve() {
            // Runs before the first test's app start, so that start reads lock code 1 and gets no
            // city.
            server.data.put("lock/config", JSONObject().put("code", 1))
            server.data.remove("city")
        }
    }
}
