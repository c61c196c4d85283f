/*
 * Stand-in for the permission helper library's permission groups (com.custom.permission): the
 * groups of AndPermission, which is served.
 */
package com.custom.permission.option;

public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;
    }
}
