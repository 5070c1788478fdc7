package com.selrelin.jiading.model.global;

/**
 * How one kind of marked line is drawn on the project map (server dictionary): the same fields as FacilityConfig.
 */
public class MarkLineConfig extends FacilityConfig {
}
