/*
 * Converts dp to whole pixels with the screen density, rounding to nearest by adding 0.5 before
 * truncating.
 */
package com.calbenix.jingyu.utils.device

import android.content.Context

object PxUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float) =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
