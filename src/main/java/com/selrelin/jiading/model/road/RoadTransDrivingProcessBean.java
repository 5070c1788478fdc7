/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadTransDrivingProcessBean implements Serializable {

}
