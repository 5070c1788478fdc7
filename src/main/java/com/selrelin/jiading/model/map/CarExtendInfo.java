package com.selrelin.jiading.model.map;

/**
 * Extra details of the watched vehicle on the monitor screen (none are read yet).
 */
public class CarExtendInfo {
}
