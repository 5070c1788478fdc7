package com.selrelin.jiading.utils.gps;

import com.selrelin.jiading.model.gps.Position;
import java.util.List;

/**
 * The GPS points waiting to be reported, as saved in gps.dat.
 */
public class GpsListData {
    private List<Position> list;

    public List<Position> getList() {
        return list;
    }

    public void setList(List<Position> list) {
        this.list = list;
    }
}
