/*
 * Callback receiving denial info together with a list of permission strings to explain.
 */
package com.selrelin.jiading.callback;

import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;

import java.util.List;

public interface PermissionExplainCallback {
    void onExplainReason(PermissionDeniedInfo PermissionDeniedInfo, List<String> permst);
}
