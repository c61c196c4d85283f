/*
 * Stand-in for the base library's application class (com.basecb.cblibrary), which no registry
 * serves: it starts the app's own hooks in the main process and logs the start of the push and
 * keep-alive processes, whose services are not part of this build.
 */
package com.basecb.cblibrary.application

import android.util.Log
import com.calbenix.jingyu.base.MultiprocessApplication

abstract class CBApplication : MultiprocessApplication() {

    override fun onMainProcessInitialise(wakeType: WakeType?) {
        Log.i(TAG, "main process, woken by $wakeType")
        initAdClick()
        initPager()
        notification()
    }

    override fun onGeTuiPushProcessInitialise() {
        Log.i(TAG, "GETUI push process")
    }

    override fun onJPushProcessInitialise() {
        Log.i(TAG, "JPUSH push process")
    }

    override fun onKeepAliveProcessInitialise() {
        Log.i(TAG, "KEEPALIVE process")
    }

    abstract fun initAdClick()

    abstract fun initPager()

    abstract fun notification()

    abstract fun debugEnable(): Boolean

    abstract fun getuiActivity(): Class<*>?

    abstract fun versionName(): String

    companion object {
        private const val TAG = "CBApplication"
    }
}
