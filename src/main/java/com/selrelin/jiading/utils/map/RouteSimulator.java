package com.selrelin.jiading.utils.map;

public class RouteSimulator {
}
