// Stand-in for the ad group's lock service SDK, which no registry serves: it asks the stand-in
// server at the address that init() is given, off the main thread.
package com.coohua.adsdkgroup.service

import android.content.Context
import com.coohua.adsdkgroup.mid.req.LockRequest
import com.coohua.adsdkgroup.mid.rsp.LockConfig
import com.coohua.adsdkgroup.mid.rsp.LockResult
import com.coohua.adsdkgroup.service.callback.ResultCallback
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object MidLcService {
    private var url = ""

    fun init(url: String) {
        this.url = url
    }

    fun fetchLockConfig(context: Context, appKey: String, product: String, deviceId: String, version: String,
                        callback: ResultCallback<LockConfig>) =
        call("config", listOf(appKey, product, deviceId, version), LockConfig::class.java, callback)

    fun queryLock(context: Context, request: LockRequest, keys: String, extra: String, callback: ResultCallback<LockResult>) =
        call("query", listOf(request, keys, extra), LockResult::class.java, callback)

    private fun <T> call(path: String, body: Any, type: Class<T>, callback: ResultCallback<T>) = thread {
        runCatching {
            val connection = URL(url + path).openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
            Gson().fromJson(connection.inputStream.reader().readText(), type)
        }.onSuccess { callback.onSuccess(it) }.onFailure { callback.onFailed(it.message ?: it.toString()) }
    }
}
