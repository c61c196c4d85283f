/*
 * Concrete application class that publishes itself as a static singleton and answers the base
 * class's configuration hooks with fixed values, leaving the ad, statistics and notification hooks
 * empty.
 */
package com.calbenix.jingyu.base

import com.basecb.cblibrary.application.CBApplication
import com.calbenix.jingyu.push.TestActivity

class MainApplication : CBApplication() {

    companion object {
        private val TAG = MainApplication::class.java.simpleName
        @JvmField
        var sInstance: MainApplication? = null

        @JvmStatic
        fun getInstance() = sInstance
    }


    /**
     * sInstance is set before super.onCreate() so that getInstance() already returns this object
     * while the parent's onCreate runs.
     */
    override fun onCreate() {
        sInstance = this
        super.onCreate()
    }

    override fun onMainProcessInitialise(wakeType: MultiprocessApplication.WakeType?) {
        super.onMainProcessInitialise(wakeType)
    }

    /**
     * 初始化广告点击信息
     */
    override fun initAdClick() {
    }

    /**
     * 初始统计信息
     */
    override fun initPager() {
    }

    /**
     * 初始常驻通知
     */
    override fun notification() {
    }

    /**
     * 是否为调试模式
     */
    override fun debugEnable(): Boolean {
        return false
    }

    override fun getuiActivity(): Class<*>? {
        return TestActivity::class.java
    }

    override fun versionName() = "1.0.2"

}
