/*
 * Robolectric tests that each EventTracker call reaches the server as the named analytics event
 * with the given properties, each check waiting in sent(). appStart sorts first and expects the
 * Startup event from App's whenReady path, carrying extend3 杭州市 and extend1 false.
 */
package com.teltavio.cssb

import com.teltavio.cssb.analytics.EventTracker
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/** Runs by name, so that appStart sees the first start of this JVM. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AppTest {

    @Test
    fun appStart() = sent("Startup", "extend3" to "杭州市", "extend1" to false)

    @Test
    fun clicks() {
        EventTracker.trackExtendClick("e3")
        EventTracker.trackElementClick("home", "button")
        EventTracker.trackExtend1Click("e1")
        sent("AppClick", "extend3" to "e3")
        sent("AppClick", "element_page" to "home", "element_name" to "button")
        sent("AppClick", "extend1" to "e1")
    }

    @Test
    fun eruser() {
        EventTracker.trackEruser()
        sent("eruser", "extend1" to "401")
    }

    @Test
    fun pageViews() {
        EventTracker.trackPageView("home")
        EventTracker.trackPageViewWithUri("detail", "cssb://detail")
        sent("AppPageView", "page_name" to "home")
        sent("AppPageView", "page_name" to "detail", "element_uri" to "cssb://detail")
    }

    @Test
    fun status() {
        EventTracker.trackStatus("home", "on")
        sent("AppStatus", "element_page" to "home", "element_name" to "on")
    }

    @Test
    fun use() {
        EventTracker.trackUse(1000L, 5000L, 4000L)
        // Ints, not Longs: sent compares with equals against org.json's parse, where 1000 comes
        // back as an Integer.
        sent("AppUse", "begin_time" to 1000, "end_time" to 5000, "minus" to 4000)
    }

    companion object {
        /**
         * Reading server.data starts the top-level server in Events.kt before any app start sends
         * to it.
         */
        @BeforeClass @JvmStatic
        fun serve() {
            server.data
        }
    }
}
