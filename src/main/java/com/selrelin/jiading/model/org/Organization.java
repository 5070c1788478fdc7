/*
 * Marker type with no members; implementers gain only Serializable.
 */
package com.selrelin.jiading.model.org;

import java.io.Serializable;

public interface Organization extends Serializable {

}
