package com.selrelin.jiading.utils.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * Where a screen starts a permission request: PermissionRequest2.with(activity).permissions(...)
 * .onDenied(...).request(...).
 */
public class PermissionRequest2 {

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest from(FragmentActivity activity) {
        return with(activity);
    }

    public static PermissionRequest request(FragmentActivity activity) {
        return with(activity);
    }
}
