package com.selrelin.jiading.utils.permission;

import java.util.List;

/**
 * Given to the explain callbacks with the refused permissions: lets the screen ask for them again
 * after it explained why they are needed.
 */
public class PermissionDeniedInfo {
    private final PermissionRequest request;

    PermissionDeniedInfo(PermissionRequest request) {
        this.request = request;
    }

    public void requestAgain(List<String> permissions) {
        request.requestAgain(permissions);
    }
}
