/*
 * Works out which of the app's processes is running and routes start-up to a matching hook.
 * attachBaseContext initialises MMKV and MultiDex and resolves the process and package names; in
 * the main process only, it also loads three wake-up flags from MMKV. onCreate, which Android
 * calls afterwards, compares the process name with the package name and with its :pushservice,
 * :pushcore and :remote variants. It then calls at most one of the four abstract initialise hooks
 * that subclasses supply.
 */
package com.calbenix.jingyu.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.calbenix.jingyu.utils.ProcessUtils
import com.tencent.mmkv.MMKV

/**
 * 主要处理多进程相关问题
 */
abstract class MultiprocessApplication : Application() {

    /**
     * 个推的唤醒key
     */
    protected var isGeTuiWakeUp = false

    /**
     * 极光的唤醒key
     */
    protected var isJPushWakeUp = false

    /**
     * 保活的唤醒key
     */
    protected var isKeepLiveWakeUp = false

    /**
     * Both names are filled in attachBaseContext and must be set before onCreate runs its process
     * checks.
     */
    private var sProcessName: String? = null
    private var sPackageName: String? = null
    private var sCurProcessName: String? = null
    private var wakeType: WakeType? = WakeType.MAIN

    companion object {
        private val TAG = MultiprocessApplication::class.java.simpleName
    }

    override fun attachBaseContext(baseContext: Context) {
        super.attachBaseContext(baseContext)
        // MMKV has to be initialised before the defaultMMKV() reads below; each flag falls back to
        // false when the store is null, and in other processes all three stay false.
        MMKV.initialize(this)
        MMKV.defaultMMKV()
        MultiDex.install(this)
        sProcessName = getCurProcessName(baseContext)
        sPackageName = getPackageName()
        if (isMainProcess()) {//主进程读取一次key值判断当前进程由哪个唤起
            isGeTuiWakeUp = MMKV.defaultMMKV()?.decodeBool("KEY_IS_GE_TUI_WAKE_UP") ?: false
            isJPushWakeUp = MMKV.defaultMMKV()?.decodeBool("KEY_IS_JPUSH_WAKE_UP") ?: false
            isKeepLiveWakeUp =
                MMKV.defaultMMKV()?.decodeBool("KEY_IS_KEEPLIVE_WAKE_UP") ?: false
        }
    }

    /**
     * Example: package "a.b" with process "a.b:pushcore" fails the main and :pushservice checks
     * and lands in JPUSH. An unmatched or null process name runs no hook and leaves wakeType at
     * MAIN.
     */
    override fun onCreate() {
        super.onCreate()
        if (isMainProcess()) {
            //MAIN：正常的app启动进程
            wakeType = WakeType.MAIN
            onMainProcessInitialise(WakeType.MAIN)
        } else if (isGeTuiPushProcess()) {
            //GETUI：个推的唤醒进程
            wakeType = WakeType.GETUI
            onGeTuiPushProcessInitialise()
        } else if (isJPushProcess()) {
            //JPUSH：极光的唤醒进程
            wakeType = WakeType.JPUSH
            onJPushProcessInitialise()
        } else if (isKeepAliveProcess()) {
            wakeType = WakeType.KEEPALIVE
            onKeepAliveProcessInitialise()
        }
    }


    /**
     * Returns the cached name if there is one, else asks ProcessUtils by pid, then scans
     * ActivityManager's running processes for the same pid; exceptions are printed and swallowed,
     * so the result can be null.
     */
    private fun getCurProcessName(context: Context): String? {
        if (!TextUtils.isEmpty(sCurProcessName)) return sCurProcessName
        sCurProcessName = ProcessUtils.getProcessNameById(android.os.Process.myPid())
        if (!TextUtils.isEmpty(sCurProcessName)) return sCurProcessName
        try {
            val pid = android.os.Process.myPid()
            sCurProcessName = ProcessUtils.getProcessNameById(pid)
            if (!TextUtils.isEmpty(sCurProcessName)) return sCurProcessName
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    sCurProcessName = processInfo.processName
                    return sCurProcessName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sCurProcessName
    }

    /**
     * The main process is the one whose name equals the package name exactly; an empty package
     * name makes this check and the three below false.
     */
    private fun isMainProcess(): Boolean {
        return !TextUtils.isEmpty(sPackageName) && TextUtils.equals(sPackageName, sProcessName)
    }

    private fun isGeTuiPushProcess(): Boolean {
        return !TextUtils.isEmpty(sPackageName) && TextUtils.equals(
            "$sPackageName:pushservice",
            sProcessName
        )
    }

    private fun isJPushProcess(): Boolean {
        return !TextUtils.isEmpty(sPackageName) && TextUtils.equals(
            "$sPackageName:pushcore",
            sProcessName
        )
    }

    private fun isKeepAliveProcess(): Boolean {
        return !TextUtils.isEmpty(sPackageName) && TextUtils.equals(
            "$sPackageName:remote",
            sProcessName
        )
    }

    abstract fun onMainProcessInitialise(wakeType: WakeType?)
    abstract fun onGeTuiPushProcessInitialise()
    abstract fun onJPushProcessInitialise()
    abstract fun onKeepAliveProcessInitialise()

    /**
     * 当前应用唤醒类型，用于区分需要初始化的内容
     */
    enum class WakeType {
        MAIN,
        GETUI,
        JPUSH,
        KEEPALIVE
    }
}
