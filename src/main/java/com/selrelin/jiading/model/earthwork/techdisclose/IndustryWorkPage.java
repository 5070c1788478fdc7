package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class IndustryWorkPage implements Serializable {
    private List<IndustryWorkList> rows;

    public List<IndustryWorkList> getRows() {
        return rows;
    }
}
