/*
 * Holds one shared string constant, ROAD_FLAG, and no instance state.
 */
package com.selrelin.jiading.model.divide;

public class Divide {
    /**
     * 道路标志
     */
    public static final String ROAD_FLAG = "ZH";
}
