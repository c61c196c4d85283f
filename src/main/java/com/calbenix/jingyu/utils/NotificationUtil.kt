package com.calbenix.jingyu.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.custom.permission.utils.PermissionUtil

object NotificationUtil {

    /**
     * Packages whose notifications are never cleaned, joined by commas.
     */
    const val SP_NOTIFICATION_WHITE_LIST = "SP_NOTIFICATION_WHITE_LIST"

    @JvmStatic
    fun isNotificationListenerServiceEnabled(context: Context) =
        PermissionUtil.isNotificationServiceEnable(context)

    /**
     * Disables and enables the listener component, so that the system binds it again.
     */
    @JvmStatic
    fun toggleNotificationListenerService(context: Context, service: Class<*>) {
        val component = ComponentName(context, service)
        val packageManager = context.packageManager
        packageManager.setComponentEnabledSetting(
            component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Stores the default white list, this app alone, unless one is stored already.
     */
    @JvmStatic
    fun initWhiteList(context: Context) {
        if (SharePreferenceUtil[context, SP_NOTIFICATION_WHITE_LIST, ""] == "") {
            SharePreferenceUtil.put(context, SP_NOTIFICATION_WHITE_LIST, context.packageName)
        }
    }
}
