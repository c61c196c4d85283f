package com.calbenix.jingyu.activity.clean

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Deep clean screen; only its start is part of this code base yet.
 */
class CleanActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CleanActivity::class.java))
        }
    }
}
