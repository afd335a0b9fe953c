// Stand-in for the ad group's lock service SDK, which no registry serves.
package com.coohua.adsdkgroup.mid.req

class LockRequest(
    val product: String, val deviceId: String, val oaid: String, val mac: String, val serial: String,
    val userId: String, val channel: String, val version: String, val androidId: String, val model: String,
    val type: Int, val debuggable: Boolean
) {
    private var check = false

    fun setCheck(check: Boolean) {
        this.check = check
    }
}
