/*
 * Contract for one permission flow: granted and denied outcomes, a request for a permission list,
 * and access to its explain scope and denial info.
 */
package com.selrelin.jiading.callback;

import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionExplainScope;

import java.util.List;

/**
 * 功能：权限校验
 */

public interface PermissionRequest {
    public void onPermissionGranted();

    public void onPermissionDenied();

    public void requestPermissions(List<String> optionPermissions);

    public PermissionExplainScope getExplainCallback();

    public PermissionDeniedInfo getRationale();
}
