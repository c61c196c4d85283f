package com.calbenix.jingyu.utils

import android.app.Activity

object LoadingRewardUtil {

    private const val SP_FIRST_OPEN_TIME = "SP_FIRST_OPEN_TIME"

    /**
     * Stores the time of the app's first open; later opens keep it.
     */
    @JvmStatic
    fun firstOpen(activity: Activity) {
        if (SharePreferenceUtil[activity, SP_FIRST_OPEN_TIME, 0L] == 0L) {
            SharePreferenceUtil.put(activity, SP_FIRST_OPEN_TIME, System.currentTimeMillis())
        }
    }
}
