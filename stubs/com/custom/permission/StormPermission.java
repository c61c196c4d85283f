/*
 * Stand-in for the permission helper library (com.custom.permission), which no registry serves.
 * The runtime request is handed to AndPermission; the library's own rationale, persuade and
 * missing-permission pages are not rebuilt, so those options are taken and not shown.
 */
package com.custom.permission;

import android.app.Activity;

import com.custom.permission.action.PermissionAction;
import com.custom.permission.option.PermissionRationaleOption;
import com.yanzhenjie.permission.AndPermission;

public class StormPermission {

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionAction granted;
    private PermissionAction denied;

    private StormPermission(Activity activity) {
        this.activity = activity;
    }

    public static StormPermission with(Activity activity) {
        return new StormPermission(activity);
    }

    public StormPermission rationaleOption(PermissionRationaleOption option) {
        return this;
    }

    public StormPermission withCustomLackPermissionPage(Class<?> page) {
        return this;
    }

    public StormPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public StormPermission withPersuadePage(boolean show) {
        return this;
    }

    public StormPermission withPersuadeDialog(boolean show) {
        return this;
    }

    public StormPermission onGranted(PermissionAction action) {
        granted = action;
        return this;
    }

    public StormPermission onDenied(PermissionAction action) {
        denied = action;
        return this;
    }

    /**
     * Asks for the permissions and calls back onGranted or onDenied with AndPermission's answer.
     */
    public void request() {
        AndPermission.with(activity).runtime().permission(permissions)
                .onGranted(list -> {
                    if (granted != null) granted.onAction(list);
                })
                .onDenied(list -> {
                    if (denied != null) denied.onAction(list);
                })
                .start();
    }
}
