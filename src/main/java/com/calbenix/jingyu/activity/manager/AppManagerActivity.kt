package com.calbenix.jingyu.activity.manager

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * App manager screen; only its start is part of this code base yet.
 */
class AppManagerActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AppManagerActivity::class.java))
        }
    }
}
