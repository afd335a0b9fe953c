/*
 * Retrofit client for the backend at the manifest's backend_url: GET city and GET conf come back
 * as Observables, decoded by Gson into VmCity and VmConf.
 */
package com.teltavio.cssb.data.repository

import com.android.base.application.BaseApp
import com.teltavio.cssb.remote.model.VmCity
import com.teltavio.cssb.remote.model.VmConf
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The app's backend. */
interface CityService {
    @get:GET("city")
    val city: Observable<VmCity>

    @get:GET("conf")
    val conf: Observable<VmConf>
}

object CityRepository {
    /**
     * Built on first use and then shared; Retrofit rejects a base URL whose path doesn't end in a
     * slash.
     */
    val service: CityService by lazy {
        Retrofit.Builder()
            .baseUrl(BaseApp.instance().metaData("backend_url"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(CityService::class.java)
    }
}
