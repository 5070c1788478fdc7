/*
 * Daily totals of car load and car count, with one entry per address that holds its own sums and a
 * record id.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

public class CarDayStatisticList {

    public float carLoadSum;
    public float carCount;
    public List<CarDayStatisticBean> list;

    public class CarDayStatisticBean {
        public String address;
        public float carLoadSum;
        public int carCount;
        public int recordId;
    }
}
