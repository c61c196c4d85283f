package com.calbenix.jingyu.service

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.calbenix.jingyu.utils.NotificationUtil
import com.calbenix.jingyu.utils.SharePreferenceUtil

/**
 * Cleans the notification bar: a clearable notification of a package that is not on the white
 * list is cancelled and counted in SP_NOTIFICATION_CLEAN_NUM (a String, as the result screen
 * reads it).
 */
class NotificationCleanListener : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val whiteList = SharePreferenceUtil[this, NotificationUtil.SP_NOTIFICATION_WHITE_LIST, ""] as String
        if (!sbn.isClearable || sbn.packageName in whiteList.split(",")) return
        cancelNotification(sbn.key)
        val cleaned = (SharePreferenceUtil[this, "SP_NOTIFICATION_CLEAN_NUM", "0"] as String).toInt()
        SharePreferenceUtil.put(this, "SP_NOTIFICATION_CLEAN_NUM", (cleaned + 1).toString())
    }
}
