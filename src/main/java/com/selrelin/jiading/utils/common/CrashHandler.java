package com.selrelin.jiading.utils.common;

public class CrashHandler {
}
