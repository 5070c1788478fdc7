package com.selrelin.jiading.utils.permission;

public class PermissionRequest2 {
}
