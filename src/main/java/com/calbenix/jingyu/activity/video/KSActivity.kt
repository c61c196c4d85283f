package com.calbenix.jingyu.activity.video

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Kuaishou speed-up screen; only its start is part of this code base yet.
 */
class KSActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, KSActivity::class.java))
        }
    }
}
