/*
 * Stand-in for the permission helper library's rationale option (com.custom.permission).
 */
package com.custom.permission.option;

public enum PermissionRationaleOption {
    NONE
}
