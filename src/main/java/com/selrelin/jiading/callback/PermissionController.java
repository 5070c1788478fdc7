package com.selrelin.jiading.callback;

public class PermissionController {
}
