/*
 * Gives Java and Kotlin callers static one-call helpers for analytics. Each helper builds one
 * event with a fixed name and a few properties, then posts it asynchronously through EventBuilder.
 * Several helpers share an event name and differ only in their keys. AppClick goes out with
 * extend3, with extend1, or with element_page and element_name. AppPageView goes out with or
 * without element_uri. Nullable string arguments go through put, so a null drops that key instead
 * of sending it.
 */
package com.teltavio.cssb.analytics

import com.android.base.helper.LogUtil
import com.teltavio.cssb.application.App

object EventTracker {

    @JvmStatic
    fun trackPageView(pageName: String?) {
        EventBuilder.Factory.create("AppPageView")
            .put("page_name", pageName)
            .post()
    }

    @JvmStatic
    fun trackPageViewWithUri(pageName: String?, elementUri: String?) {
        EventBuilder.Factory.create("AppPageView")
            .put("page_name", pageName)
            .put("element_uri", elementUri)
            .post()
    }

    @JvmStatic
    fun trackExtendClick(extend: String?) {
        EventBuilder.Factory.create("AppClick")
            .put("extend3", extend)
            .post()
    }

    @JvmStatic
    fun trackElementClick(elementPage: String?, elementName: String?) {
        EventBuilder.Factory.create("AppClick")
            .put("element_page", elementPage)
            .put("element_name", elementName)
            .post()
    }

    @JvmStatic
    fun trackStatus(elementPage: String?, elementName: String?) {
        EventBuilder.Factory.create("AppStatus")
            .put("element_page", elementPage)
            .put("element_name", elementName)
            .post()
    }

    /**
     * The three values are passed through unchanged; minus is not computed here from beginTime and
     * endTime.
     */
    @JvmStatic
    fun trackUse(beginTime: Long, endTime: Long, minus: Long) {
        EventBuilder.Factory.create("AppUse")
            .putLong("begin_time", beginTime)
            .putLong("end_time", endTime)
            .putLong("minus", minus)
            .post()
    }

    @JvmStatic
    fun trackExtend1Click(extend: String?) {
        EventBuilder.Factory.create("AppClick")
            .put("extend1", extend)
            .post()
    }

    /**
     * Always sends the same constant extend1 value, with no caller input.
     */
    @JvmStatic
    fun trackEruser() {
        EventBuilder.Factory.create("eruser")
            .putString("extend1", "401")
            .post()
    }

    /**
     * extend1 here carries the locked flag as a Boolean, while other events use extend1 for
     * strings.
     */
    @JvmStatic
    fun trackStartup() {
        EventBuilder.Factory.create("Startup")
            .putString("extend3", App.configRemb().cityName)
            .putString("ad_action", "Startup")
            .put("extend1", App.configRemb().isLocked)
            .putString("extend2", "4.2.9")
            .apply {
                      // apply runs before post, so this log reads isLocked again at the moment the
                      // event is built.
                      LogUtil.log("startup event：islocked:" + App.configRemb().isLocked)
            }
            .post()
    }
}
