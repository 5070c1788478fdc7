package com.selrelin.jiading.utils.zoom;

public class ZoomController {
}
