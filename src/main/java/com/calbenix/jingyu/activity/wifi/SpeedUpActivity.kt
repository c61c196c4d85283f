package com.calbenix.jingyu.activity.wifi

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Network speed-up screen; only its start is part of this code base yet.
 */
class SpeedUpActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SpeedUpActivity::class.java))
        }
    }
}
