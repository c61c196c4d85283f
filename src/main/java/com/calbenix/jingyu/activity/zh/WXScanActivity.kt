package com.calbenix.jingyu.activity.zh

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * WeChat clean screen; only its start is part of this code base yet.
 */
class WXScanActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, WXScanActivity::class.java))
        }
    }
}
