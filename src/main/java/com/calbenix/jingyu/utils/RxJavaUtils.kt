/*
 * Runs RxJava timers tied to an Activity: a single delayed emission and a repeating countdown
 * ratio. Both are observed on the main thread and stopped once the Activity is finishing.
 */
package com.calbenix.jingyu.utils

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun Activity.autoNext(delay: Long, observer: Observer<Long>) {
    Observable.timer(delay, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .autoDispose(this@autoNext).subscribe(observer)
}

fun Activity.timeNext(total: Int, delay: Long, observer: Observer<Double>) {
    // For example, total 10 with delay 500 ms gives ticks = 10 / 0.5 = 20, so the mapped values
    // run 1.0, 0.95, 0.90 as interval emits 0, 1, 2.
    val ticks = total / (delay / 1000.0)
    Observable.interval(delay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .autoDispose(this@timeNext)
        .map{
            (ticks - it) / ticks
        }
        .subscribe(observer)
}

/**
 * Keeps the upstream Disposable captured on subscribe; any item that arrives while the Activity is
 * finishing disposes it and is filtered out.
 */
private fun  <T> Observable<T>.autoDispose(activity: Activity): Observable<T> {
    var dis: Disposable? = null
    return this.doOnLifecycle({ dis = it }, {})
        .doOnNext {
            if (activity.isFinishing) {
                dis?.dispose()
            }
        }
        .filter {
            if (activity.isFinishing) {
                dis?.dispose()
            }
            !activity.isFinishing
        }
}
