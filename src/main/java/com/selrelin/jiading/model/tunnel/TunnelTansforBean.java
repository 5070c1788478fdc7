/*
 * Pairs a start and an end TunnelTansforEvent behind plain accessors; either may be null, and no
 * relation between them is checked.
 */
package com.selrelin.jiading.model.tunnel;

public class TunnelTansforBean {

    private TunnelTansforEvent start;
    private TunnelTansforEvent end;

    public TunnelTansforEvent getStart() {
        return start;
    }

    public void setStart(TunnelTansforEvent start) {
        this.start = start;
    }

    public TunnelTansforEvent getEnd() {
        return end;
    }

    public void setEnd(TunnelTansforEvent end) {
        this.end = end;
    }
}
