package com.calbenix.jingyu.activity.clean

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Memory clean screen; only its start is part of this code base yet.
 */
class MemoryCleanActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MemoryCleanActivity::class.java))
        }
    }
}
