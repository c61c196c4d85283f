/*
 * Stand-in for the permission helper library's callback (com.custom.permission), which no
 * registry serves.
 */
package com.custom.permission.action;

import java.util.List;

public interface PermissionAction {

    void onAction(List<String> permissions);
}
