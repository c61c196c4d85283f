package com.calbenix.jingyu.activity.virus

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Virus scan screen; only its start is part of this code base yet.
 */
class VirusScanningActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VirusScanningActivity::class.java))
        }
    }
}
