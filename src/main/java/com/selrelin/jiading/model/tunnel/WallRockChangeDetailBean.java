package com.selrelin.jiading.model.tunnel;

/**
 * 围岩变更详情
 */
public class WallRockChangeDetailBean {
}
