// Stand-in for Baidu map SDK's LogoPosition: where MapView puts its logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom
}
