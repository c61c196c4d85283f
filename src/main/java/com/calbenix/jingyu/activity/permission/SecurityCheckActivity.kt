package com.calbenix.jingyu.activity.permission

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Security check screen; only its start is part of this code base yet.
 */
class SecurityCheckActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SecurityCheckActivity::class.java))
        }
    }
}
