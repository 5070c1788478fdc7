/*
 * Serializable holder for one line id, reachable as a public field or through its accessors.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class LineManageId implements Serializable {

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String lineId;
}
