package com.selrelin.jiading.utils.permission;

import java.util.List;

/**
 * Called when permissions were refused for good (the system will not ask again): the screen's
 * explain callback hears about them.
 */
public class PermissionExplainScope {
    private final PermissionRequest request;

    PermissionExplainScope(PermissionRequest request) {
        this.request = request;
    }

    public void onRequestRejected(List<String> deniedPermissions) {
        request.notifyRejected(deniedPermissions);
    }
}
