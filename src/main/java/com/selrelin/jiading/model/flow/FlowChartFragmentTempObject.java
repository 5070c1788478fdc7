package com.selrelin.jiading.model.flow;

public class FlowChartFragmentTempObject {
}
