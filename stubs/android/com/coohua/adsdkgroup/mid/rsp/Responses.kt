// Stand-in for the ad group's lock service SDK, which no registry serves.
package com.coohua.adsdkgroup.mid.rsp

class LockConfig(private val code: Int = 0, private val keys: String = "", private val check: Boolean = false) {
    fun getCode() = code

    fun getKeys() = keys

    fun isCheck() = check
}

class LockResult(private val locked: Boolean = true, private val restricted: Boolean = true) {
    fun isLocked() = locked

    fun isRestricted() = restricted
}
