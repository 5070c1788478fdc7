package com.selrelin.jiading.model.recorder;

public class Log {
}
