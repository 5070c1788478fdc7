package com.selrelin.jiading.utils.qrcode;

public class CaptureActivityHandler {
}
