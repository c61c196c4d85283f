/*
 * Tells whether Build.MANUFACTURER equals one fixed maker name, ignoring letter case.
 */
package com.calbenix.jingyu.utils.common.utils

import android.os.Build

object DeviceUtil {

    @JvmStatic
    fun isXiaoMi() = "Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
}
