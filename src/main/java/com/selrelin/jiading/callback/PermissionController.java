package com.selrelin.jiading.callback;

/**
 * The running permission request as its fragment sees it: ask again, finish the round
 * (onPermissionDenied reports the result), and the objects given to the explain callbacks.
 */
public interface PermissionController extends PermissionRequest {
}
