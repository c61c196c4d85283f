/*
 * Stand-in for the permission helper library's checks (com.custom.permission), which no registry
 * serves. Each asks the framework for what its name says.
 */
package com.custom.permission.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;

public class PermissionUtil {

    // Xiaomi's own app ops: show on the lock screen, start activities from the background.
    private static final int OP_XIAOMI_SHOW_WHEN_LOCKED = 10020;
    private static final int OP_XIAOMI_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean canShowLockView(Context context) {
        return isXiaomiOpAllowed(context, OP_XIAOMI_SHOW_WHEN_LOCKED);
    }

    public static boolean isOpsEnabled(Context context) {
        return isXiaomiOpAllowed(context, OP_XIAOMI_BACKGROUND_START_ACTIVITY);
    }

    public static boolean isUsageStatsEnable(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isNotificationServiceEnable(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isOverlayEnable(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * True on phones of other makers; on Xiaomi phones the op must be allowed.
     */
    private static boolean isXiaomiOpAllowed(Context context, int op) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (int) checkOp.invoke(appOps, op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
