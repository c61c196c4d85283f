package com.calbenix.jingyu.utils.sp.helper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.calbenix.jingyu.utils.SharePreferenceUtil
import java.util.concurrent.TimeUnit

/**
 * Cached readings of the cleaning screens.
 */
object AppCacheHelper {

    private const val SP_CACHE_TEMPERATURE = "SP_CACHE_TEMPERATURE"
    private const val SP_NEXT_COOLING_TIME = "SP_NEXT_COOLING_TIME"
    private const val SP_LAST_REDUCED_MEMORY = "SP_LAST_REDUCED_MEMORY"
    private val COOLING_INTERVAL = TimeUnit.MINUTES.toMillis(30)

    /**
     * The battery temperature in degrees, from the sticky ACTION_BATTERY_CHANGED broadcast (given in
     * tenths of a degree). The last reading is cached and returned when the broadcast has none.
     */
    @JvmStatic
    fun getCurrentTemperature(context: Context): Float {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val tenths = battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0
        if (tenths > 0) {
            SharePreferenceUtil.put(context, SP_CACHE_TEMPERATURE, tenths / 10f)
        }
        return SharePreferenceUtil[context, SP_CACHE_TEMPERATURE, 0f] as Float
    }

    @JvmStatic
    fun updateNextCoolingTime(context: Context) {
        SharePreferenceUtil.put(context, SP_NEXT_COOLING_TIME, System.currentTimeMillis() + COOLING_INTERVAL)
    }

    @JvmStatic
    fun isReducedMemory(context: Context) = getLastReducedMemory(context) > 0

    /**
     * Bytes freed by the last memory clean.
     */
    @JvmStatic
    fun getLastReducedMemory(context: Context) =
        SharePreferenceUtil[context, SP_LAST_REDUCED_MEMORY, 0L] as Long
}
