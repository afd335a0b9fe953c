/*
 * Splits an RxJava Observer into onSuccess for each item and onFailure for the error, which always
 * arrives as an ApiException.
 */
package com.teltavio.cssb.data.api

import com.android.base.net.exception.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps the subscription in the given disposables, where there are any. */
abstract class ApiObserver<T>(private val disposables: CompositeDisposable?) : Observer<T> {

    abstract fun onSuccess(data: T?)

    abstract fun onFailure(ex: ApiException)

    override fun onSubscribe(d: Disposable) {
        disposables?.add(d)
    }

    override fun onNext(t: T & Any) = onSuccess(t)

    /**
     * An ApiException passes through as is; any other throwable is wrapped in a new one.
     */
    override fun onError(e: Throwable) = onFailure(e as? ApiException ?: ApiException(e))

    override fun onComplete() {}
}
