package com.selrelin.jiading.model.flow;

import com.selrelin.jiading.model.eventflow.Item;
import java.util.List;

/**
 * What Query_Process_Info answers for the flow chart: its nodes.
 */
public class FlowChartTempObject {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }
}
