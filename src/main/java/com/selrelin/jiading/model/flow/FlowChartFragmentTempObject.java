package com.selrelin.jiading.model.flow;

import com.selrelin.jiading.model.eventflow.Item;
import java.util.List;

/**
 * What Query_Process_Info answers for the flow chart tab: its nodes.
 */
public class FlowChartFragmentTempObject {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }
}
