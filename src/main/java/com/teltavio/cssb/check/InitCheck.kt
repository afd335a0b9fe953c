/*
 * Decides at startup whether the app runs locked or restricted and which city it is in, and caches
 * the result in singleton fields. whenReady or checkLock starts the mid service and fetches the
 * lock config. A forced-lock shortcut can skip the device query; otherwise the OAID is resolved,
 * either cached or fetched with retries, and requestLock asks for the lock result. The result is
 * saved to configRemb, then checkPlatform fetches the city, matches it against VmConf.lockCity,
 * marks the state ready and calls notify. Every failure along the lock path falls back to locked
 * and restricted being true.
 */
package com.teltavio.cssb.check

import android.os.Build
import android.util.Log
import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.config.DeviceEnv
import com.android.base.helper.LogUtil
import com.android.base.net.exception.ApiException
import com.android.base.utils.TextHelper
import com.coohua.adsdkgroup.mid.req.LockRequest
import com.coohua.adsdkgroup.mid.rsp.LockConfig
import com.coohua.adsdkgroup.mid.rsp.LockResult
import com.coohua.adsdkgroup.service.MidLcService
import com.coohua.adsdkgroup.service.SdkUtils
import com.coohua.adsdkgroup.service.callback.ResultCallback
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.teltavio.cssb.application.App
import com.teltavio.cssb.common.business.StartupState
import com.teltavio.cssb.analytics.EventBuilder
import com.teltavio.cssb.data.api.ApiObserver
import com.teltavio.cssb.data.repository.CityRepository
import com.teltavio.cssb.device.oaid.OaidHelper
import com.teltavio.cssb.remote.model.VmCity
import com.teltavio.cssb.remote.model.VmConf
import com.teltavio.cssb.utils.DeviceIdProvider
import com.teltavio.cssb.utils.DeviceInfo

object InitCheck {
    /**
     * Counts OAID fetch retries and is shared by all calls. It returns to 0 only after the retries
     * run out.
     */
    var retryCount = 0
    /**
     * Becomes true only in checkPlatform when city data arrives; until then every call runs the
     * whole check again.
     */
    private var ready: Boolean = false
    /**
     * Starts as true, so readers see a locked state before any check finishes.
     */
    var locked: Boolean = true
        private set
    var restricted: Boolean = false
        private set
    var cityDesc: String = ""
        private set
    private var cityLimited: Boolean = false
    private var city: String = ""

    /**
     * Links requestLock to checkLock. requestLock always passes null to onFailed, so the failure
     * text is dropped.
     */
    interface Callback {
        fun onSuccess(data: LockResult?)

        fun onFailed(msg: String?)
    }

    /**
     * notify
     * locked 锁定
     * city 城市
     * cityLimited 是否在 锁定范围
     */
    @JvmStatic
    fun whenReady(notify: (locked: Boolean, city: String, restricted: Boolean, cityLimited: Boolean) -> Unit) {
        // The cached path returns the stored locked field, while the fresh path in checkPlatform
        // passes its isLock argument.
        if (ready) {
            notify(locked, city, restricted, cityLimited)
            return
        }
        checkLock(notify)
    }

    /**
     * 初始化锁定sdk，获取锁定状态后再判断城市
     */
    fun checkLock(notify: (locked: Boolean, city: String, restricted: Boolean, cityLimited: Boolean) -> Unit) {
        // Calls that arrive before any check has finished each pass this test and start their own
        // lock and city requests.
        if (ready) {
            notify(locked, city, restricted, cityLimited)
            return
        }
        (BaseApp.instance() as App).initMidService()
        initLockSdk { lockResult ->
            if (lockResult?.getCode() == 1 && !StartupState.isReady()) {
                locked = true
                restricted = true
                App.configRemb()
                    .setLocked(locked)
                    .save()
                checkPlatform(notify, locked)
                return@initLockSdk
            }
            //先获取oaid 再请求
            resolveOaidLocal(lockResult ?: LockConfig()
            ,object : Callback {
                override fun onSuccess(data: LockResult?) {
                    //shuaxin
                    locked = data?.isLocked() ?: true
                    restricted = data?.isRestricted()?: true
                    LogUtil.log("startup network：islocked:" + locked)
                    App.configRemb()
                        .setLocked(locked)
                        .save()
                    checkPlatform(notify, locked)
                }

                override fun onFailed(msg: String?) {
                    LogUtil.logWithTag("adSdk", "adSdk $msg")
                    locked = true
                    restricted = true
                    App.configRemb()
                        .setLocked(locked)
                        .save()
                    checkPlatform(notify, locked)
                }
            })
        }
    }

    /**
     * 获取城市后判断是否为锁定城市
     */
    fun checkPlatform(notify: (locked: Boolean, city: String, restricted: Boolean, cityLimited: Boolean) -> Unit, isLock: Boolean) {
        fetchCity { cityData ->
            if (cityData != null) {
                val isLimitCity = isLimitCity(cityData.cityName)
                // The restricted value from the city response replaces whatever the lock result
                // set.
                restricted= cityData.isRestricted
                city=cityData.cityName
                cityDesc=cityData.cityDesc?:""
                cityLimited=isLimitCity
                ready = true
                notify(isLock, cityData.cityName,cityData.isRestricted,isLimitCity)
            } else {
                // When the city fetch fails, the fields and ready stay unchanged and notify gets
                // an empty city, restricted false and cityLimited true. The next whenReady call
                // repeats the full check.
                notify(isLock, "", false,true)
            }
        }
    }

    /**
     * 获取城市
     */
    private fun fetchCity(function: (data: VmCity?) -> Unit) {
        try {
            // Both an API failure and an exception thrown while subscribing reach the caller as
            // null.
            CityRepository.service.city.subscribe(object : ApiObserver<VmCity>(null) {
                override fun onSuccess(data: VmCity?) {
                    function(data)
                }
                override fun onFailure(ex: ApiException) {
                    function(null)
                }
            })
        } catch (e: Exception) {
            function(null)
        }
    }

    /**
     * 判断城市是否在锁定城市列表
     */
    private fun isLimitCity(cityName: String?): Boolean {
        var result = false
        LogUtil.log("isLimitCity $cityName")
        // A null or empty city name counts as limited.
        if (TextHelper.isEmpty(cityName)) {
            return true
        }
        if (cityName != null) {
            val conf = VmConf.current()
            LogUtil.log("isLimitCity ${cityName}  ${conf.lockCity}")
            for (target in conf.lockCity) {
                // The longer string is checked for the shorter one, so a partial name on either
                // side matches. For example, the name "Shenzhen" matches the entry "Shenzhen
                // City". An empty entry matches any name.
                result = if (target.length >= cityName.length) {
                    target.contains(cityName)
                } else {
                    cityName.contains(target)
                }
                LogUtil.log("isLimitCity ${cityName} ${target}  ${result}")
                if (result) {
                    break
                }
            }
        }
        // An empty lockCity list leaves the result false.
        return result
    }

    private fun initLockSdk(function: (data: LockConfig?) -> Unit) {
        // Both a successful and a failed fetch call back exactly once, with the config or with
        // null.
        MidLcService.fetchLockConfig(
            BaseApp.instance(),
            SdkUtils.APP_KEY, strategy().appEngName(), DeviceInfo.getDeviceId(BaseApp.instance()), "1.1.1",
            object : ResultCallback<LockConfig> {
                override fun onSuccess(config: LockConfig?) {
                    LogUtil.logWithTag("checkLock", "MidLcService.isLcF ${config?.getCode()} ${config?.getKeys()}")
                    function(config)
                }

                override fun onFailed(msg: String?) {
                    function(null)
                }
            })
    }

    /**
     * 先获取 oaid  再发送请求
     */
    private fun resolveOaidLocal(config: LockConfig, callback: Callback?) {
        //get local oaid
        val oaid = OaidHelper.getCachedOaid(BaseApp.instance())
        // Only a non-null blank cached value triggers a new fetch. A null cached value takes the
        // else branch.
        if (oaid?.trim()?.isBlank() == true) {
            DeviceID.getOAID(
                BaseApp.instance(),
                object : IGetter {
                    override fun onOAIDGetComplete(oaid: String) {
                        OaidHelper.saveOaid(oaid)
                        Log.d("CheckOaid", "get oaid result:$oaid")
                        requestLock(oaid, config, callback)
                    }

                    override fun onOAIDGetError(error: Exception) {
                        // The first attempt plus up to three retries makes four tries. Each retry
                        // reads the cache again first. After the fourth error the counter is
                        // reset, OAID_EMPTY is posted, and the lock query runs with an empty OAID.
                        if (retryCount<3){
                            retryCount++
                            resolveOaidLocal(config,callback)
                            return
                        }else{
                            retryCount=0
                        }
                        Log.d("CheckOaid", "get oaid result oaid空， error:$error")
                        EventBuilder.Factory.create("OAID_EMPTY").post()
                        requestLock("", config, callback)
                    }
                })
        } else {
            requestLock(OaidHelper.getOaid(), config, callback)
        }
    }

    /**
     * 请求 锁定信息
     */
    private fun requestLock(oaid: String, config: LockConfig, callback: Callback?) {
        val request = LockRequest(
            strategy().appEngName(),
            DeviceInfo.getDeviceId(BaseApp.instance()),
            oaid,
            DeviceEnv.mac,
            DeviceEnv.serial,
            App.userId(),
            DeviceEnv.channel,
            "1.1.1",
            DeviceIdProvider.getAndroidId(),
            Build.MODEL,
            0,
            SdkUtils.isDebuggable(BaseApp.instance())
        )
        Log.d("CheckOaid", "request lock oaid:$oaid")
        // The check flag and the keys below both come from the config, which is the default
        // LockConfig when the config fetch failed.
        request.setCheck(config.isCheck())
        MidLcService.queryLock(
            BaseApp.instance(),
            request,
            config.getKeys(),
            "",
            object : ResultCallback<LockResult> {
                override fun onSuccess(data: LockResult?) {
                    callback?.onSuccess(data)
                }

                override fun onFailed(msg: String) {
                    callback?.onFailed(null)
                }
            }
        )
    }


}
