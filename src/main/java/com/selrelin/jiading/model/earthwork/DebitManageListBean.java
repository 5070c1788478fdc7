/*
 * Carries a total car count and load, plus a list of entries. Each entry mixes per-address sums
 * with one car's details, a string list, and coordinates.
 */
package com.selrelin.jiading.model.earthwork;

import java.util.List;

/**
 * 土方管理列表 data 数据类
 */
public class DebitManageListBean {
    public int carCount;
    public float carLoad;
    public List<Bean> list;

    /**
     * The lat and lon values are kept as text, not numbers.
     */
    public class Bean {
        public int addAccountId;
        public String addTime;
        public String address;
        public float carLoadSum;
        public int carCount;
        public int recordId;
        public int deptId;
        public int carId;
        public int id;
        public float carLoad;
        public String carNum;
        public List<String> list;
        public String lat;
        public String lon;
        public String photo;
        public int updateAccountId;
        public String updateTime;
    }
}
