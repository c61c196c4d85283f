/*
 * Stand-in for the analytics SDK (com.library.bi). An analytics service is not rebuilt: an event
 * is written to the log with its name and properties.
 */
package com.library.bi

import android.util.Log

object Bi {

    @JvmStatic
    fun track(model: BiEventModel<*>) {
        Log.i("Bi", "${model.eventName} ${model.propertiesObject}")
    }
}
