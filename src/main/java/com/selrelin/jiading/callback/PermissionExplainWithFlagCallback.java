/*
 * Explain callback taking denial info, a permission string list and a countAsDenied boolean.
 */
package com.selrelin.jiading.callback;

import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;

import java.util.List;

public interface PermissionExplainWithFlagCallback {

    void onExplainReason(PermissionDeniedInfo PermissionDeniedInfo, List<String> permst, boolean countAsDenied);
}
