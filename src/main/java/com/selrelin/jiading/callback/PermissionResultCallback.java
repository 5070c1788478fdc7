/*
 * Reports an overall granted flag with granted and denied permission lists.
 */
package com.selrelin.jiading.callback;

import java.util.List;

public interface PermissionResultCallback {
    void onResult(boolean granted, List<String> permissionGrant, List<String> permissionDenied);
}
