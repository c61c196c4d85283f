package com.calbenix.jingyu.activity.battery

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Battery saving screen; only its start is part of this code base yet.
 */
class BatteryOptimizationActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BatteryOptimizationActivity::class.java))
        }
    }
}
