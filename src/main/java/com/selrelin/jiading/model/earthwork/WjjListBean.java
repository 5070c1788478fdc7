/*
 * Lists excavator work: the device code and name, its car count and total volume, and a list of
 * loading records, each with start and end times, a volume, a photo path and device identity. Gson
 * fills the list field from either JSON key named by SerializedName.
 */
package com.selrelin.jiading.model.earthwork;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WjjListBean {

    public int carCount;
    public String deviceCode;
    public float excavatorVolume;
    public String deviceRealName;
    /**
     * Gson reads the JSON key "list" or "wjjList" into this field and writes it back out as
     * "list". If both keys appear, the value read last wins.
     */
    @SerializedName(value = "list",alternate = {"wjjList"})
    public List<Item> list;


    /**
     * Non-static inner class, so each record is tied to an enclosing WjjListBean instance.
     */
    public class Item {

        public String endExcaTime;
        public String deviceRealName;
        public String orderOdd;
        public float excavateVolume;
        public String startExcaTime;
        public int deviceId;
        public String photoPath;
        public String deviceCode;
    }
}
