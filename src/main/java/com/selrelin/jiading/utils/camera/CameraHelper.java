package com.selrelin.jiading.utils.camera;

public class CameraHelper {
}
