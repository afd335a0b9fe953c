/*
 * Backend config holding the lock city names, read through current().
 */
package com.teltavio.cssb.remote.model

import com.teltavio.cssb.data.repository.CityRepository

/** The app's config from the backend. */
class VmConf(val lockCity: List<String> = emptyList()) {

    companion object {
        private var current: VmConf? = null

        /** Fetched once and kept; until the backend gives it, no city is a lock city. */
        @JvmStatic
        fun current(): VmConf = current
            ?: runCatching { CityRepository.service.conf.blockingFirst() }.getOrNull()?.also { current = it }
            ?: VmConf()
    }
}
